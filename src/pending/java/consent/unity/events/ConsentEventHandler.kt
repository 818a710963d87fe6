/*
 * Sends an EContactSupport message to Unity, and logs a GDPR consent change when consent logging
 * is enabled.
 */
package consent.unity.events

import gdpr.GdprConsentState
import java.util.logging.Level
import log.ConsentLogging
import unity.UnityMessage

internal val ContactSupportSender: (Unit) -> Unit = {
    UnityMessage("EContactSupport").send()
}

/**
 * The pair's second element must be a GdprConsentState, or the cast throws.
 */
internal val ConsentEventHandler: (Pair<*, *>) -> Unit = { pair ->
    val state = pair.second as GdprConsentState
    val logger = ConsentLogging.logger
    if (logger.enabled) {
        logger.delegate.log(Level.CONFIG, "[Sync] gdpr consent change detected, state=$state")
    }
}
