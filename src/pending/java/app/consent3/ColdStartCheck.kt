/*
 * Waits for the first new-session state from the session tracker, logs the cold start at FINE when
 * logging is enabled, then asks the consent manager to run its start check.
 */
package app.consent3

import java.util.logging.Level
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.take
import logging.ConsentLog
import session.SessionTracker

/**
 * Check consent on app cold start.
 */
internal class ColdStartCheck(
    private val sessionSource: SessionTracker,
    private val consentManager: ConsentManagerImpl
) {

    /**
     * The call suspends until a 101 arrives; if the flow never emits one, the start check never
     * runs.
     */
    suspend fun run() {
        // Waits until the session state 101 (new session) is emitted
        sessionSource.sessionFlow()
            .filter { sessionState: Int -> sessionState == 101 }
            .take(1)
            .collect()
        val log = ConsentLog.logger
        if (log.isEnabled) {
            log.logger.log(Level.FINE, "[ConsentManager][start_check][COLD] Start consent flow: new session")
        }
        // Null means no prefetched applies result, and false marks this run apart from
        // ConsentUpdateCheck, which passes true.
        consentManager.runStartCheck(null, false)
    }

}
