package app.consent

/**
 * Filter that excludes the value -1 from processing.
 */
internal class NotMinusOneFilter : (Int) -> Boolean {
    /**
     * Every value passes except -1, including other negatives.
     */
    override fun invoke(value: Int): Boolean = value != -1
}
