/*
 * Suspends until the manager's applies provider delivers its AppliesResult, awaiting its Rx
 * source.
 */
package app.consent3

import kotlinx.coroutines.rx2.await
import region.AppliesResult

internal class AppliesResultFetcher(
    private val manager: ConsentManagerImpl
) {

    suspend fun fetch(): AppliesResult {
        return manager.appliesProvider.appliesResult().await()
    }

}
