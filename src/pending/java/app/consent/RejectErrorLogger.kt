/*
 * Logs a failed consent reject operation at SEVERE on the consent logger with the throwable
 * attached; when logging is disabled, the error is dropped silently.
 */
package app.consent

import diagnostics.Loggers
import java.util.logging.Level

/**
 * Callback for logging errors during reject consent operation.
 */
internal class RejectErrorLogger : (Throwable) -> Unit {
    override fun invoke(exception: Throwable) {
        val log = Loggers.consent
        val level = Level.SEVERE
        if (log.isEnabled) {
            log.logger.log(level, "[GdprConsentManager] Consent reject error", exception)
        }
    }
}
