/*
 * Turns session state changes into calls on its own SessionEventLogger. The init block subscribes
 * to the tracker's stream of sessions and flattens each session's state stream, so events flow as
 * soon as the manager is built. STARTED logs a session start and an app open, MERGED logs only an
 * app open, and MAY_STOP logs an app close; other states are ignored.
 */
package com.lorrafen.ads.analytics.session

import com.lorrafen.analytics.provider.AnalyticsInfoProvider
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.lorrafen.lifecycle.session.SessionState
import com.lorrafen.lifecycle.session.SessionTracker

class SessionEventManager(
    latInfoProvider: AnalyticsInfoProvider,
    sessionTracker: SessionTracker,
    screenNameProvider: AnalyticsInfoProvider,
    private val activityTracker: ActivityTracker
) {

    private val logger: SessionEventLogger =
        SessionEventLogger(latInfoProvider, screenNameProvider = screenNameProvider)

    /**
     * Counts the STARTED states this instance has seen. It is pre-incremented, so the first
     * session is numbered 1.
     */
    private var sessionCount: Int = 0

    init {
        sessionTracker.asObservable()
            .flatMap { it.asObservable() }
            .subscribe {
                // Session states: 101 - started, 103 - resumed, 102 - may stop
                when (it) {
                    SessionState.STARTED -> {
                        onSessionStarted()
                        onAppInForeground()
                    }
                    SessionState.MERGED -> {
                        onAppInForeground()
                    }
                    SessionState.MAY_STOP -> {
                        onAppInBackground(getCloseReason())
                    }
                }
            }
    }

    /**
     * A finishing foreground activity gives BACK. No foreground activity, or one that is not
     * finishing, gives BACKGROUND.
     */
    private fun getCloseReason(): AppCloseReason {
        val activity = activityTracker.foregroundActivity
        return if (activity != null && activity.isFinishing) {
            AppCloseReason.BACK
        } else {
            AppCloseReason.BACKGROUND
        }
    }

    private fun onSessionStarted() {
        logger.logSessionStarted(++sessionCount)
    }

    private fun onAppInForeground() {
        logger.logAppOpened()
    }

    private fun onAppInBackground(reason: AppCloseReason) {
        logger.logAppClosed(reason)
    }
}
