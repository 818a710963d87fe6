package app.analytics.params

import android.os.Bundle
import analyticsparams.BundleFiller
import valrivik.SessionTracker

internal class SessionIdProperty(private val sessionTrackerNs: SessionTracker) : BundleFiller {
    override fun fillBundle(bundle: Bundle) {
        // The id comes from the valrivik tracker, not the session-number tracker.
        bundle.putInt("session_id", sessionTrackerNs.session.id)
    }
}
