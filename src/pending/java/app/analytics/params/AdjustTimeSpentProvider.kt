/*
 * Writes the Adjust tracker's current time-spent figure into an analytics bundle as a whole number
 * of seconds.
 */
package app.analytics.params

import analyticsparams.BundleFiller
import android.os.Bundle
import adjust.AdjustStateTracker

internal class AdjustTimeSpentProvider(private val adjustTracker: AdjustStateTracker) : BundleFiller {
    override fun fillBundle(bundle: Bundle) {
        val state = adjustTracker.currentState().state.value
        bundle.putInt("time_spent", state.timeSpentSeconds.toInt())
    }
}
