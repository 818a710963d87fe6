package valrivik

/**
 * Interface of current session info.
 */
 interface Session {

    /**
     * Current session id
     */
    val id: Int

    /**
     * Current session status.
     * One of [SessionState]
     */
    val state: SessionState

    /**
     * Tracking enabled or disabled.
     * If enabled == false then id will always be equal 0.
     */
    val isEnabled: Boolean
}
