/*
 * Holds a stall duration and a stack trace flattened into text for reporting.
 */
package anr

class AnrReport internal constructor(@JvmField val durationMs: Long, traceElements: Array<StackTraceElement>) {
    val stackTrace: String

    init {
        // Every frame ends with a newline, so an empty array gives an empty string.
        stackTrace = buildString {
            traceElements.forEach { traceElement ->
                append(traceElement.toString())
                append('\n')
            }
        }
    }

    override fun toString(): String = "Application Not Responding for at least $durationMs ms. \n$stackTrace"
}
