/*
 * Logs at CONFIG when enabled, then opens the consent screen in UPDATE mode over the tracked
 * current activity.
 */
package app.consent3

import activityutils.ActivityChecks
import android.app.Activity
import com.lorrafen.consent2.ui.consent.ConsentActivity
import java.util.logging.Level
import logging.ConsentLog
import startup.SessionStartupType

internal class UpdateConsentPrompt(
    private val manager: ConsentManagerImpl
) {

    suspend fun show() {
        val log = ConsentLog.logger
        if (log.isEnabled) {
            log.logger.log(Level.CONFIG, "[ConsentManager][start_check] detected update consent should be shown")
        }
        val activityTracker = manager.environment.activityTracker
        val activity: Activity? = activityTracker.currentActivity()
        // With no current activity, or one that ActivityChecks reports as closing, nothing is
        // shown and the call just returns.
        if (activity != null && !ActivityChecks.isClosing(activity)) {
            ConsentActivity.start(activity, SessionStartupType.UPDATE)
        }
    }

}
