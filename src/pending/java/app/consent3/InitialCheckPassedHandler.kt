/*
 * Ignores the check result, logs at CONFIG when consent logging is enabled, and sets the manager's
 * initialCheckPassed setting to true.
 */
package app.consent3

import java.util.logging.Level
import ti.ConsentLog

class InitialCheckPassedHandler(
    private val manager: ConsentManager3,
) : (InitialCheckResult) -> Unit {

    override fun invoke(it: InitialCheckResult) {
        if (ConsentLog.isEnabled) {
            ConsentLog.logger.log(
                Level.CONFIG,
                "[ConsentManager] initial check passed"
            )
        }
        manager.settings.initialCheckPassed.set(true)
    }
}
