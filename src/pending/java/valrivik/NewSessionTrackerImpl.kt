/*
 * Tracks a numbered app session, storing its id in SessionStorage and publishing it as a StateFlow
 * of SessionData. Construction seeds the id on first run from the Adjust session count or the
 * session count, marks the session stopped if the last heartbeat is too old, and registers itself
 * as a heartbeat listener. When the synced_with_adjust preference is not set, it disables tracking
 * and runs AdjustSyncJob for each filtered Adjust state. Heartbeat events then drive the state:
 * 101 and 103 start a new id or merge into the current one, while 102 schedules a stop 30 minutes
 * later. Every STARTED state also sends an ad_session_ns analytics event.
 */
package valrivik

import adjust.AdjustState
import adjust.AdjustStateHolder
import analytics.EventTracker
import com.lorrafen.analytics.event.AnalyticsEvent
import app.config.ConfigSource
import dispatchers.AppDispatchers
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import java.util.logging.Level
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import lifecycle.LifecycleModules
import session.SessionSettings

class NewSessionTrackerImpl(
    config: SessionSettings,
    tracker: HeartbeatSessionTrackerImpl,
    stateHolder: AdjustStateHolder,
    internal val prefs: SessionStorage,
    private val analytics: EventTracker,
) : SessionTracker, HeartbeatListener {

    /**
     * Seeded with the stored id, MERGED and enabled, so sessionFlow has a value before init runs;
     * setState replaces it on each accepted update.
     */
    private val sessionState =
        MutableStateFlow<Session>(value = SessionData(prefs.sessionId, SessionState.MERGED, true))
    /**
     * Starts true, so the unforced setState calls during first init go through; init clears it
     * when not synced, and AdjustSyncJob sets it again.
     */
    internal val enabled = AtomicBoolean(true)
    /**
     * Holds the pending end-of-session job from a 102 event; a 101 or 103 event cancels and clears
     * it.
     */
    private val endJob = AtomicReference<Job?>()
    /**
     * AdjustSyncJob calls fetch on this after syncing; it stays null unless assigned from outside.
     */
    var adjustWaiter: ConfigSource? = null

    init {
        val pref = prefs.preferences
        val adjustState = stateHolder.flow.value
        // Runs the seeding block only while prefs.firstStart is null.
        if (prefs.firstStart == null) {
            // First init
            val firstStart = config.session.count <= 1
            // Records whether the session count was at most 1, e.g. count 1 stores true and count
            // 2 stores false.
            pref.edit().putBoolean("session_ns_from_first_start", firstStart).apply()
            if (adjustState.source == AdjustState.Source.AdjustSdk) {
                // Init from the Adjust session count
                prefs.sessionId = adjustState.sessionCount
                prefs.clearFirstStart()
                val log = LifecycleModules.instance
                if (log.isEnabled) {
                    log.logger.log(Level.CONFIG, "[NewSession] First init. Session id from Adjust: ${prefs.sessionId}")
                }
            } else {
                // Init from the session count
                prefs.sessionId = config.session.count
                // firstStart is read again after the id write and cleared only when it is true.
                if (prefs.firstStart == true) {
                    // first launch
                    prefs.clearFirstStart()
                }
                val log = LifecycleModules.instance
                if (log.isEnabled) {
                    log.logger.log(Level.CONFIG, "[NewSession] First init. Session id from Session: ${prefs.sessionId}")
                }
            }
            // Unforced, so it publishes only because enabled is still true at this point.
            setState(SessionState.MERGED, false)
        }
        if (this.enabled.get()) {
            // Check for expired session
            if (isExpired(tracker.elapsedMs)) {
                // Expired means more than 1,800,000 ms since the stored heartbeat_time: 1,800,001
                // ms gives STOPPED, exactly 1,800,000 does not.
                setState(SessionState.STOPPED, false)
            }
        }

        // Subscribe to heartbeat
        tracker.addListener(this@NewSessionTrackerImpl)

        // Not synced with Adjust yet: wait for the Adjust state before tracking
        if (!pref.getBoolean("synced_with_adjust", false)) {
            val log = LifecycleModules.instance
            if (log.isEnabled) {
                log.logger.log(Level.CONFIG, "[NewSession] Not synced with adjust. Reset session_ns (old: ${prefs.sessionId})")
            }
            // Forcing STARTED after disabling publishes enabled false, so the flow shows id 0
            // until AdjustSyncJob re-enables tracking.
            this.enabled.set(false)
            setState(SessionState.STARTED, true)

            // Each state that passes FilteredSessionFlow runs AdjustSyncJob on the IO dispatcher,
            // which stops tracking, takes the Adjust id when the source is AdjustSdk, and restarts
            // tracking.
            p50.g0_2(FilteredSessionFlow(stateHolder.flow))
                .onEach { session -> AdjustSyncJob(this, session).run() }
                .launchIn(AppDispatchers.IO)
        }
    }

    /**
     * Hot [StateFlow] of session.
     * Always contains last emitted session.
     * Updated on each new session or state change.
     */
    override val sessionFlow: StateFlow<Session>
        get() = sessionState.asStateFlow()

    override val session: Session
        get() = sessionState.value

    /**
     * Requested interval between heartbeats
     */
    override val intervalMs: Long
        get() = 30 * 1000L

    /**
     * Handle new state of heartbeat
     * If state 102 is emitted, schedule end of session after 30 mins
     */
    override fun onSessionStateChanged(state: Int, elapsedMs: Long) {
        // Events other than 101, 102 and 103 are ignored.
        when (state) {
            101, 103 -> {
                // Cancels any pending end-of-session job, so a resumed app is not marked STOPPED
                // later.
                endJob.getAndSet(null)?.cancel()

                when {
                    // With elapsedMs 2,000,000 (over 1,800,000), id 4 becomes 5 and STARTED is
                    // published; with 60,000, id 4 stays and MERGED is published. The increment is
                    // stored even if setState then skips because tracking is disabled.
                    isExpired(elapsedMs) -> {
                        // Increment session ID
                        prefs.sessionId = prefs.sessionId + 1
                        setState(SessionState.STARTED, false)
                    }
                    else -> {
                        setState(SessionState.MERGED, false)
                    }
                }
            }

            102 -> {
                // MAY_STOP is published at once; STOPPED follows only if no 101 or 103 cancels the
                // job within 30 minutes.
                setState(SessionState.MAY_STOP, false)
                val job = AppDispatchers.Default.launch {
                    val log = LifecycleModules.instance
                    if (log.isEnabled) {
                        log.logger.log(Level.CONFIG, "[NewSession] schedule end of session in 1800000 ms")
                    }
                    delay(30 * 60 * 1000L)
                    setState(SessionState.STOPPED, false)
                }
                // The compare-and-set retry keeps a concurrent replacement from being lost, and
                // whichever job is displaced gets cancelled.
                while (true) {
                    // Stores job in place of any held end job, cancelling the one it replaces.
                    val previous = endJob.get()
                    if (endJob.compareAndSet(previous, job)) {
                        previous?.cancel()
                        break
                    }
                }
            }

            else -> {
            }
        }
    }

    /**
     * Updates the session state.
     */
    internal fun setState(state: SessionState, force: Boolean) {
        // Forced calls bypass the disabled check, which is how init and AdjustSyncJob change state
        // while tracking is off.
        if (!this.enabled.get() && !force) {
            // Skip update if disabled
            val log = LifecycleModules.instance
            if (log.isEnabled) {
                log.logger.log(Level.FINE, "[NewSession] Skip set state $state: Disabled")
            }
            return
        }

        // Create current session data
        val sessionData = SessionData(prefs.sessionId, state, enabled.get())

        // Log current session
        val log = LifecycleModules.instance
        if (log.isEnabled) {
            log.logger.log(Level.CONFIG, sessionData.toString())
        }

        // Publish the session
        sessionState.value = sessionData

        // Track
        if (state == SessionState.STARTED) {
            // STARTED sends the event even when the new SessionData equals the previous one and
            // the StateFlow emits nothing.
            val id = prefs.sessionId
            // The param takes the stored id rather than SessionData.id, so it is not masked to 0
            // while disabled.
            analytics.analytics.sendEvent(
                AnalyticsEvent.Builder("ad_session_ns", 8, false, false)
                    .apply { putParam(id, "session_ns") }
                    .build()
            )
        }
    }

    /**
     * Holds the 30-minute expiry rule shared by init and heartbeat events.
     */
    internal companion object {
        // 30 minutes
        private const val SESSION_EXPIRED: Long = 30 * 60 * 1000L

        /**
         * Check if session is expired.
         */
        private fun isExpired(elapsedMs: Long): Boolean = if (elapsedMs > SESSION_EXPIRED) {
            val log = LifecycleModules.instance
            if (log.isEnabled) {
                log.logger.log(Level.FINE, "[NewSession] new session. $elapsedMs > $SESSION_EXPIRED")
            }
            true
        } else {
            false
        }
    }
}
