/*
 * Declares the sending side of a channel: closing, close handlers, and non-suspending and
 * suspending sends.
 */
package channels

interface SendChannel<E> {
    fun close(th: Throwable?): Boolean

    fun trySend(element: E): Any

    fun isClosedForSend(): Boolean

    fun invokeOnClose(handler: ChannelBase.CloseHandler)

    suspend fun sendValue(element: E)
}
