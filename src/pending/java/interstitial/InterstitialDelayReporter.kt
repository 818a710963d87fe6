/*
 * Sends one "ad_ml_interstitial_delay" event per call, carrying the delay state plus whichever of
 * the previous and current session delays are known.
 */
package interstitial

import adtracking.ParamsTracker
import analytics.EventTracker
import android.os.BaseBundle
import com.lorrafen.analytics.event.AnalyticsEvent

class InterstitialDelayReporter(
    private val sender: EventTracker,
    private val eventLogger: ParamsTracker,
) {
    fun reportDelay(
        state: DelayState,
        prevSessionDelay: Long?,
        currentSessionDelay: Long?
    ) {
        val closeableType = AnalyticsEvent.Builder("ad_ml_interstitial_delay", 8, false, false)
        eventLogger.fill(closeableType, null)

        closeableType.putValue(state.value, "state")
        val bundle: BaseBundle = closeableType.bundle

        // Handle "prevSessionDelay" parameter
        prevSessionDelay?.let {
            bundle.putLong("prev_delay", it)
        }

        // Handle "currentSessionDelay" parameter
        currentSessionDelay?.let {
            bundle.putLong("cur_delay", it)
        }

        // The Long values go straight into the builder's bundle, so they are written before
        // build() is called.
        sender.track(closeableType.build())
    }
}
