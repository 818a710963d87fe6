/*
 * Adds the session number from the session tracker to the analytics Bundle.
 */
package app.analytics.params

import android.os.Bundle
import analyticsparams.BundleFiller
import session.SessionTracker

internal class SessionNumberProperty(private val sessionTracker: SessionTracker) : BundleFiller {
    override fun fillBundle(bundle: Bundle) {
        bundle.putInt("session", sessionTracker.session.number)
    }
}
