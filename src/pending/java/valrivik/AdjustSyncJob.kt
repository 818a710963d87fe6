package valrivik

import adjust.AdjustState
import java.util.logging.Level
import lifecycle.LifecycleModules

/**
 * Sync Session ID with value from Adjust session count
 */
internal class AdjustSyncJob(
    private val outer: NewSessionTrackerImpl,
    private val session: AdjustState
) {

    /**
     * Runs for each filtered state, so a later AdjustSdk state overrides the session id again.
     */
    suspend fun run() {
        val pref = outer.prefs

        // Stop tracking
        outer.setState(SessionState.MAY_STOP, true)
        // Forced because tracking is disabled; MAY_STOP and then STOPPED close the placeholder
        // session before the id changes.
        outer.setState(SessionState.STOPPED, true)
        if (session.source == AdjustState.Source.AdjustSdk) {
            val log = LifecycleModules.instance
            if (log.isEnabled) {
                log.logger.log(Level.CONFIG, "[NewSession] Got adjust session. Update session (new: ${session.sessionCount})")
            }

            // Adjust state received. Override current session
            pref.sessionId = session.sessionCount
        } else {
            // Source is NoConsent: keep current values
            val log = LifecycleModules.instance
            if (log.isEnabled) {
                log.logger.log(Level.CONFIG, "[NewSession] Adjust consent not granted. Proceed with old values")
            }
        }

        pref.clearFirstStart()

        // Start tracking
        outer.enabled.set(true)
        // Re-enabled first, so this forced STARTED publishes the real id instead of 0 and sends
        // the event with it.
        outer.setState(SessionState.STARTED, true)

        // Fetch after sync
        outer.adjustWaiter?.fetch()
    }
}
