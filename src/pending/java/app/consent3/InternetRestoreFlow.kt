/*
 * Wraps a Boolean flow so that each upstream value is replaced by the outcome of a region check.
 * An already resolved region yields false; otherwise the region is requested, and a successful
 * server-sourced result starts the consent flow and yields true, anything else false.
 */
package app.consent3

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.rx2.await
import java.util.logging.Level
import oi.RegionSource
import oi.RegionState
import ti.ConsentLog

class InternetRestoreFlow(
    private val source: Flow<Boolean>,
    private val manager: ConsentManager3,
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(InternetRestoreCollector(collector, manager))
    }

    private class InternetRestoreCollector(
        private val collector: FlowCollector<Boolean>,
        private val manager: ConsentManager3,
    ) : FlowCollector<Boolean> {

        override suspend fun emit(value: Boolean) {
            val regionProvider = manager.regionProvider
            // The upstream value itself is never read; only the region state decides what is
            // emitted.
            val shouldShowRestored = if (regionProvider.state.value is RegionState.Resolved) {
                false
            } else {
                if (ConsentLog.isEnabled) {
                    ConsentLog.logger.log(
                        Level.FINE,
                        "[ConsentManager] Internet connection restored. Check if need to block"
                    )
                }
                // Awaiting the Rx request suspends this collector, so the next upstream value
                // waits until the region answers.
                val result = regionProvider.requestRegion().await()
                if (result.isSuccess && regionProvider.regionSource() == RegionSource.SERVER) {
                    manager.startConsentFlow(result, false)
                    true
                } else {
                    false
                }
            }

            collector.emit(shouldShowRestored)
        }
    }
}
