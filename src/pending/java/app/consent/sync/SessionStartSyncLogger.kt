/*
 * Suspending handler that ignores its Int argument and logs that session-start sync is required.
 */
package app.consent.sync

val sessionStartSyncLogger: suspend (Int) -> Unit = {
    logConfig { "[Sync] sync on session started required detected" }
}
