/*
 * Stream error handlers: one logs the throwable at SEVERE when consent logging is on, the other
 * discards it.
 */
package consent.unity.events

import java.util.logging.Level
import log.ConsentLogging

internal val StreamErrorLogger: (Throwable) -> Unit = { throwable ->
    val logger = ConsentLogging.logger
    if (logger.enabled) {
        logger.delegate.log(Level.SEVERE, "Error received in stream EContactSupport", throwable)
    }
}

internal val IgnoreErrorHandler: (Throwable) -> Unit = {
}
