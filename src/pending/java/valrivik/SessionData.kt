package valrivik

/**
 * Wrapper for Session ID, state and enabled status.
 * id will always be equal 0 when enabled == false.
 *
 * @param sessionId      Current session id
 * @param state          Current session status
 * @param isEnabled      Whether tracking is enabled
 */
class SessionData(
    private val sessionId: Int,
    override val state: SessionState,
    override val isEnabled: Boolean,
) : Session {

    /**
     * The id reads 0 while disabled, but the raw sessionId is still kept.
     */
    override val id: Int
        get() = if (isEnabled) sessionId else 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SessionData) return false

        // Compares the raw sessionId, so two disabled sessions with different stored ids are
        // unequal though both report id 0.
        if (sessionId != other.sessionId) return false
        if (state != other.state) return false
        if (isEnabled != other.isEnabled) return false

        return true
    }

    override fun hashCode(): Int {
        var result = sessionId.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + isEnabled.hashCode()
        return result
    }

    override fun toString(): String {
        // Prints the masked id, so a disabled session logs id=0.
        return "[NewSession] id=$id state=${state.name} enabled=$isEnabled"
    }
}
