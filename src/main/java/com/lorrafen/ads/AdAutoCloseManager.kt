package com.lorrafen.ads

import app.activity.ActivityTracker
import coroutine.AppCoroutineScope
import java.util.logging.Level
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import log.AdsLog
import session.SessionTracker

class AdAutoCloseManager(
    sessionTracker: SessionTracker,
    val activityTracker: ActivityTracker
) {
    /**
     * Collection starts on construction in the app-wide scope and is never cancelled here, so each
     * instance adds its own long-lived collector.
     */
    init {
        sessionTracker
            .sessionStateFlow()
            .onEach { session ->
                if (session != 104) return@onEach

                // The current activity is read when the state arrives, not cached.
                val activity = activityTracker.currentActivity()
                if (activity == null) {
                    val log = AdsLog.instance
                    if (log.isEnabled) {
                        log.logger.log(Level.FINE, "[AutoClose] Close skipped: no activity")
                    }
                    return@onEach
                }

                // Only listed client activities are finished. Any other activity is never closed
                // here.
                if (!activity.isClientActivity()) {
                    val log = AdsLog.instance
                    if (log.isEnabled) {
                        log.logger.log(Level.FINE, "[AutoClose] Close skipped: activity is client")
                    }
                    return@onEach
                }

                val log = AdsLog.instance
                if (log.isEnabled) {
                    log.logger.log(Level.INFO, "[AutoClose] Closing ad")
                }
                activity.finish()
            }
            .launchIn(AppCoroutineScope.scope)
    }
}
