package valrivik

/**
 * Internal interface of ValriVik config.
 */
internal interface ValriVikConfig {

    /**
     * Timeout in milliseconds.
     */
    val timeoutMs: Long

}
