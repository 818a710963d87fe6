package valrivik

import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job
import session.SessionSettings

/**
 * Tracks the app state and forwards it to heartbeat listeners.
 */
class HeartbeatSessionTrackerImpl(
    private val config: SessionSettings,
    internal val prefs: SessionStorage,
) {
    // Heartbeat listeners
    internal val listeners: CopyOnWriteArraySet<HeartbeatListener> = CopyOnWriteArraySet()
    /**
     * Holds the running heartbeat loop; null while stopped.
     */
    internal val job: AtomicReference<Job?> = AtomicReference()

    // Interval between heartbeats, recalculated on each added listener
    internal var delayMs: Long = 30000L
        /**
         * Changed only by addListener, which clamps it to 5000-30000 ms.
         */
        private set

    // Milliseconds from the last heartbeat
    internal val elapsedMs: Long
        get() = System.currentTimeMillis() - prefs.preferences.getLong("heartbeat_time", 0L)

    /**
     * Example: intervals 2000 and 60000 give min 2000, raised to 5000; a single 30000 gives 30000.
     * The new listener then gets the current state and elapsedMs at once.
     */
    fun addListener(listener: HeartbeatListener) {
        listeners.add(listener)

        // Min interval of all listeners, scaled into 5-30 seconds range
        delayMs = listeners.map { it.intervalMs }.minOrNull()
            ?.let { 5000L.coerceAtLeast(30000L.coerceAtMost(it)) } ?: 30000L

        // Emit current state to the new listener
        listener.onSessionStateChanged(config.session.state, elapsedMs)
    }
}
