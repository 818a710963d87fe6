/*
 * Logs one info entry marking an upload triggered by the app leaving the foreground.
 */
package app.fairfax.uploader

import analytics.AnalyticsLogger

object BackgroundTriggerLogger {
    fun log() {
        AnalyticsLogger.i("[FAIRFAX][UPLOADER][TRIGGER] Background")
    }
}
