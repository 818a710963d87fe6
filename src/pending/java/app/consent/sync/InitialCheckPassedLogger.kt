/*
 * Logs that the initial check passed, whatever Boolean value it receives.
 */
package app.consent.sync

class InitialCheckPassedLogger : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        logConfig { "[Sync] initial check passed detected" }
    }
}
