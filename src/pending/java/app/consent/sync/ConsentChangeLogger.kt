/*
 * Logs a generic consent change, ignoring the Unit it receives.
 */
package app.consent.sync

class ConsentChangeLogger : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        logConfig { "[Sync] consent change detected" }
    }
}
