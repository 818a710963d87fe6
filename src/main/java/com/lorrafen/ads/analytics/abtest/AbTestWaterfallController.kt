/*
 * Sends the ab_waterfall test group as an analytics event, but only from a session after the one
 * in which the group changed. The constructor subscribes to group changes and to session starts. A
 * change stores the group and a target session id in settings. A session start at or past that
 * target clears the target and hands the stored group to the logger.
 */
package com.lorrafen.ads.analytics.abtest

import com.lorrafen.abtest.AbTestApi
import com.lorrafen.ads.analytics.log.AdsAnalyticsLog
import com.lorrafen.lifecycle.session.Session
import com.lorrafen.lifecycle.session.SessionState
import com.lorrafen.lifecycle.session.SessionTracker

/**
 * Remembers the "ab_waterfall" group when it changes and logs it once a later session starts.
 */
class AbTestWaterfallController(
    abTestManager: AbTestApi,
    private val sessionTracker: SessionTracker,
    private val logger: AbTestWaterfallLogger,
    private val settings: AbTestWaterfallSettings
) {

    init {
        sessionTracker.asObservable()
            .filter { it.state == SessionState.STARTED }
            .subscribe {
                onNewSession(it)
            }

        abTestManager.getAbTestGroup("ab_waterfall")
            .subscribe {
                onAbTestGroupChanged(it)
            }
    }

    private fun onAbTestGroupChanged(group: String) {
        if (settings.abTestWaterfallCurrentGroup == group) {
            // Same group - nothing to do
            return
        }
        val currentSessionId = sessionTracker.session.id
        // A change during session 7 sets the target to session 8, so the event is not sent in
        // session 7 itself.
        val sessionToSendId = currentSessionId + 1

        AdsAnalyticsLog.v("AbTestWaterfallController scheduling send group: $group on session: $sessionToSendId")
        settings.abTestWaterfallSessionToSend = sessionToSendId
        settings.abTestWaterfallCurrentGroup = group
    }

    private fun onNewSession(session: Session) {
        val sessionId = session.id
        val sessionToSendId = settings.abTestWaterfallSessionToSend
        // Zero means nothing is pending. An earlier session id keeps waiting, while any id at or
        // above the target sends, so a skipped session number still triggers the event.
        if (sessionToSendId == 0 || sessionId < sessionToSendId) {
            return
        }

        // The target is cleared before the group check, so an empty group is reported once and not
        // retried on later sessions.
        settings.abTestWaterfallSessionToSend = 0
        val group = settings.abTestWaterfallCurrentGroup
        if (group.isEmpty()) {
            AdsAnalyticsLog.e("AbTestWaterfallController ERROR: event should be sent but group is empty")
            return
        }

        logger.logAbWaterfall(group)
    }
}
