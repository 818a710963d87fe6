/*
 * Puts the tracked current screen name into the analytics Bundle.
 */
package app.analytics.params

import android.os.Bundle
import app.activity.ActivityTracker
import analyticsparams.BundleFiller

internal class ScreenProperty(private val activityTracker: ActivityTracker) : BundleFiller {
    override fun fillBundle(bundle: Bundle) {
        // When no screen is known, the value is "undefined", so the key is always written.
        val currentScreenName = activityTracker.currentScreenName() ?: "undefined"
        bundle.putString("screen", currentScreenName)
    }
}
