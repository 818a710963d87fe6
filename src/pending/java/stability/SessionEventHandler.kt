/*
 * Drives the ANR detector from session state codes and ignores any code other than 100 or 101.
 */
package stability

import coroutine.AppScopes
import kotlinx.coroutines.launch

internal class SessionEventHandler(
    private val tracker: StabilityTrackerImpl
) {


    // Session state codes: 100 starts the detector, 101 restarts its polling job
    suspend operator fun invoke(sessionState: Int) {
        tracker.anrDetector.run {
            when (sessionState) {
                100 -> {
                    start()
                }
                101 -> {
                    // Cancelling first keeps at most one polling job launched here; a null job
                    // simply skips the cancel.
                    job?.cancel()
                    job = AppScopes.mainScope.launch {
                        anrPolling(this@run)
                    }
                }
            }
        }
    }
}
