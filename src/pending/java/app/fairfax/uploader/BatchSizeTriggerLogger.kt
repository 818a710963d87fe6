/*
 * Logs one info entry marking an upload triggered by the stored-event count reaching batch size.
 */
package app.fairfax.uploader

import analytics.AnalyticsLogger

object BatchSizeTriggerLogger {
    fun log() {
        AnalyticsLogger.i("[FAIRFAX][UPLOADER][TRIGGER] BatchSize")
    }
}
