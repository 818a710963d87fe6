/*
 * Asks the session client to clear its data and ignores any failure.
 */
package analytics.fairfax

class ClearDataAction(
    private val tracker: FairFaxSession,
) {
    suspend fun run() {
        // The lazy client is created here if it was not accessed before, and errors from creating
        // it are swallowed too.
        kotlin.runCatching {
            tracker.client.value.clearData()
        }
    }
}
