/*
 * Logs a failed accept-all consent operation at SEVERE with the throwable attached, but only when
 * the consent logger is enabled; nothing is rethrown.
 */
package app.consent

import diagnostics.Loggers
import java.util.logging.Level

/**
 * Callback for logging errors during acceptAll consent operation.
 */
internal class AcceptAllErrorLogger : (Throwable) -> Unit {
    override fun invoke(exception: Throwable) {
        val log = Loggers.consent
        val level = Level.SEVERE
        if (log.isEnabled) {
            log.logger.log(level, "[GdprConsentManager] Consent acceptAll error", exception)
        }
    }
}
