/*
 * Reports a throwable as a gdpr_gpp_error analytics event. The event is filled with the shared
 * event info, and its issue parameter is the error message, or "unknown error" when the message is
 * null.
 */
package app.consent.sync

import com.lorrafen.analytics.event.CustomEvent

class GppErrorReporter(
    private val syncManager: SyncManagerImpl,
) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        val eventLogger = syncManager.eventLogger
        val issue = error.message ?: "unknown error"
        val builder = CustomEvent.Builder("gdpr_gpp_error", 8, false, false)
        eventLogger.eventInfo.fillEvent(builder)
        builder.addParam(issue, "issue")
        val event = builder.build()
        eventLogger.analytics.sendEvent(event)
    }
}
