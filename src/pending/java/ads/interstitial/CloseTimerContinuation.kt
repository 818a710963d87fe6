/*
 * Waits the given number of seconds, then emits one close event on the watcher's flow, logging
 * cancellation instead of rethrowing it.
 */
package ads.interstitial

import closelog.CloseButtonLog
import java.util.concurrent.CancellationException
import java.util.logging.Level
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay

internal class CloseTimerContinuation(
    private val seconds: Int,
    private val watcher: CloseButtonWatcher
) {
    suspend fun run() {
        val tag = watcher.tag
        try {
            // A zero or negative count gives a non-positive duration, so delay returns at once.
            val duration = seconds.seconds
            delay(duration)
            // With no active collector the event is dropped.
            watcher.closeEvents.emit(Unit)
        } catch (cancelled: CancellationException) {
            val log = CloseButtonLog.log
            if (log.isEnabled) {
                log.logger.log(Level.CONFIG, "$tag: Timer was cancelled.")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            val log = CloseButtonLog.log
            if (log.isEnabled) {
                log.logger.log(Level.SEVERE, "$tag: start timer exception: ${e.message}")
            }
        }
    }
}
