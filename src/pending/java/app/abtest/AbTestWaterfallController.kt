/*
 * Records an A/B test group change and reports it once, on a later session. When the group flow
 * emits a new group, the controller stores it together with the next session id. When a session in
 * state 101 reaches that stored id, the controller clears the marker and sends an "ab_waterfall"
 * event carrying the group. The two flow collectors share no state except storage.
 */
package app.abtest

import abtestgroup.AbTestGroupProvider
import abtestlog.AbTestLog
import com.lorrafen.analytics.event.Event
import java.util.logging.Level
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.valrirex.AdStatsPrefs
import scopes.AppScopes
import session.Session
import session.SessionTracker

/**
 * Controls ab test waterfall statistics
 */
public class AbTestWaterfallController(
    deps: AbTestGroupProvider,
    private val sessionTracker: SessionTracker,
    private val analytics: AbTestDependencies,
    private val storage: AdStatsPrefs
) {
    private fun onNewSession(session: Session) {
        val sessionId = session.id
        val sessionToSend = storage.abTestWaterfallSessionToSend
        // Zero means no send is pending. Using >= rather than == still sends if the scheduled
        // session was never seen: for example, with 6 scheduled, a first handled session of 8
        // sends.
        if (sessionToSend != 0 && sessionId >= sessionToSend) {
            // Clearing comes before the send, so one schedule yields at most one event, even when
            // the group turns out empty.
            storage.abTestWaterfallSessionToSend = 0
            storage.abTestWaterfallCurrentGroup.takeIf { it.isNotEmpty() }
                ?.let { group ->
                    Event.Builder("ab_waterfall")
                        .put(group, "type")
                        .build()
                        .also { analytics.tracker.send(it) }
                }
                ?: AbTestLog.channel.let { log ->
                    if (log.isEnabled) {
                        log.logger.log(
                            Level.SEVERE,
                            "AbTestWaterfallController ERROR: event should be sent but group is empty"
                        )
                    }
                }
        }
    }

    private fun onAbTestGroupChanged(group: String) {
        if (storage.abTestWaterfallCurrentGroup != group) {
            // Targets the session after the current one, so a current id of 5 schedules 6.
            // Receiving the stored group again schedules nothing.
            val nextSession = sessionTracker.session.id + 1
            AbTestLog.channel.let { log ->
                if (log.isEnabled) {
                    log.logger.log(
                        Level.FINE,
                        "AbTestWaterfallController scheduling send group: $group on session: $nextSession"
                    )
                }
            }
            storage.abTestWaterfallSessionToSend = nextSession
            storage.abTestWaterfallCurrentGroup = group
        }
    }

    init {
        // only sessions reported with state 101 are handled
        sessionTracker.sessionFlow()
            .filter { it.state == 101 }
            .onEach(::onNewSession)
            .launchIn(AppScopes.sessionScope)
        deps.abTestGroupFlow()
            .onEach(::onAbTestGroupChanged)
            .launchIn(AppScopes.groupScope)
    }
}
