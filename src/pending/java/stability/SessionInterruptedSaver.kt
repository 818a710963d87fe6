/*
 * Persists the latest session-interrupted flag synchronously so a later launch can read it.
 */
package stability

internal class SessionInterruptedSaver(
    private val tracker: StabilityTrackerImpl
) {

    suspend operator fun invoke(isInterrupted: Boolean) {
        tracker.stats.prefs.edit()
            .putBoolean("session_interrupted", isInterrupted)
            .commit()
    }
}
