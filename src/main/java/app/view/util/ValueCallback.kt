package app.view.util

/**
 * Minimal single-method callback for handing a value to some consumer.
 */
fun interface ValueCallback<I> {
    /**
     * As a fun interface, this can be implemented with a lambda.
     */
    fun execute(value: I)
}
