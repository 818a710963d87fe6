/*
 * Immutable event record: id, name, timestamp and parameters kept as one string.
 */
package events2

public data class FairFaxEvent(
    public val id: Long,
    public val name: String,
    public val timestamp: Long,
    public val params: String,
)
