/*
 * Logs a lazily built message at CONFIG level, only when consent logging is enabled.
 */
package app.consent.sync

import consentlog.ConsentLogging
import java.util.logging.Level

internal inline fun logConfig(message: () -> String) {
    val log = ConsentLogging.log
    if (log.isEnabled) {
        log.logger.log(Level.CONFIG, message())
    }
}
