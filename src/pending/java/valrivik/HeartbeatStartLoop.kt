package valrivik

import dispatchers.AppDispatchers
import java.util.logging.Level
import kotlinx.coroutines.launch
import lifecycle.LifecycleModules

// Handles a new app state: stops or starts the heartbeat and notifies listeners
internal class HeartbeatStartLoop(private val tracker: HeartbeatSessionTrackerImpl) {

    var eventType: Int = 0

    fun run() {
        val prefs = tracker.prefs
        val job = tracker.job

        // 102 stops the timer and stamps the stop time before listeners are notified, so elapsedMs
        // counts from this moment.
        if (eventType == 102) {
            val log = LifecycleModules.instance
            if (log.isEnabled) {
                log.logger.log(Level.CONFIG, "[Heartbeat] stop heartbeat")
            }
            job.getAndSet(null)?.cancel()
            prefs.heartbeatTime = System.currentTimeMillis()
        }

        // Emit to subscribers
        tracker.listeners.let { listeners ->
            val elapsedMs = tracker.elapsedMs
            // Runs after the stop stamp and before the start stamp, so 101 and 103 listeners see
            // the time since the last heartbeat or stop.
            listeners.forEach { it.onSessionStateChanged(eventType, elapsedMs) }
        }

        if (eventType == 101 ||
            eventType == 103
        ) {
            val log = LifecycleModules.instance
            if (log.isEnabled) {
                log.logger.log(Level.CONFIG, "[Heartbeat] start heartbeat (${tracker.delayMs} ms)")
            }

            // Start heartbeat timer
            prefs.heartbeatTime = System.currentTimeMillis()
            val newJob = AppDispatchers.Default.launch {
                HeartbeatDelayLoop(tracker).run()
            }
            // Stores newJob in place of any held job, cancelling the one it replaces.
            while (true) {
                val previous = job.get()
                if (job.compareAndSet(previous, newJob)) {
                    previous?.cancel()
                    break
                }
            }
        }
    }
}
