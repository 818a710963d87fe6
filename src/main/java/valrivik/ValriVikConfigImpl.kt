/*
 * Carries one timeout in milliseconds as the ValriVik config; equality, hashing and the string
 * form all derive from that single value.
 */
package valrivik

/**
 * Implementation of ValriVik config.
 * @param timeoutMs Timeout in ms.
 */
internal class ValriVikConfigImpl(
    override val timeoutMs: Long,
) : ValriVikConfig {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ValriVikConfigImpl) return false

        // The timeout is the only field compared, matching hashCode.
        if (timeoutMs != other.timeoutMs) return false

        return true
    }

    override fun hashCode(): Int {
        return timeoutMs.hashCode()
    }

    override fun toString(): String {
        return "ValriVikConfigImpl(timeoutMs=$timeoutMs)"
    }
}
