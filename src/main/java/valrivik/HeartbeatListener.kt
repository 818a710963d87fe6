package valrivik

/**
 * Interface to subscribe for heartbeat messages
 */
interface HeartbeatListener {

    /**
     * Interval of publishing heartbeat events.
     *
     * Before applying new heartbeat interval Tracker:
     *
     *  1) Takes min interval value from all added listeners
     *  2) Scales value into 5-30 seconds range
     */
    val intervalMs: Long

    /**
     * The event of heartbeat state
     * @param state Current state
     * @param elapsedMs Ms from the last heartbeat emit
     */
    fun onSessionStateChanged(state: Int, elapsedMs: Long)
}
