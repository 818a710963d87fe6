/*
 * Applies a new stability state to the tracker. It updates pause status, either starts the ANR
 * detector or restarts its polling, and stores the ANR killer config.
 */
package stability

import coroutine.AppScopes
import kotlinx.coroutines.launch
import state.StabilityState

internal class StabilityUpdateAction(
    private val tracker: StabilityTrackerImpl
) {


    suspend operator fun invoke(newState: StabilityState) {
        tracker.state = newState
        tracker.paused = newState.crashSafePeriodFinished
        if (tracker.paused) {
            tracker.anrAdapter.pause()
        }

        tracker.anrDetector.run {
            if (configProvider().enabled) {
                start()
            } else {
                job?.cancel()
                job = AppScopes.mainScope.launch {
                    anrPolling(this@run)
                }
            }
        }

        // tracker.state was assigned above, so this stores newState's config.
        tracker.stats.lastAnrKillerConfig = tracker.state.anrKillerConfig
    }
}
