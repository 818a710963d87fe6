package valrivik

import kotlinx.coroutines.flow.StateFlow

/**
 * Interface to work with session flow.
 */
interface SessionTracker {

    /**
     * Hot [StateFlow] of session.
     * Always contains last emitted session.
     * Updated on each new session or state change.
     */
    val sessionFlow: StateFlow<Session>

    /**
     * Get last emitted session.
     */
    val session: Session
}
