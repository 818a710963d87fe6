package valrivik

import kotlinx.coroutines.delay

// Heartbeat loop: stores the heartbeat time every delayMs
internal class HeartbeatDelayLoop(private val tracker: HeartbeatSessionTrackerImpl) {

    suspend fun run() {
        // Wait first iteration
        delay(tracker.delayMs)

        // Start and wait infinite heartbeat loop
        do {
            // Loop ends only through cancellation of the coroutine's job.
            val prefs = tracker.prefs
            prefs.heartbeatTime = System.currentTimeMillis()
            // delayMs is re-read on every pass, so a listener added later changes the interval
            // from the next tick.
            delay(tracker.delayMs)
        } while (true)
    }
}
