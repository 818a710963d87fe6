/*
 * Declares the receiving side of a channel: cancellation, select and iterator access, conversion
 * to a flow, a non-suspending try, and a suspending receive.
 */
package channels

import flow.ReceiveFlow
import java.util.concurrent.CancellationException

interface ReceiveChannel<E> {
    fun cancel(cancellationException: CancellationException?)

    fun selectReceive(request: ReceiveRequest): Any?

    operator fun iterator(): ChannelIterator<E>

    fun asFlow(): ReceiveFlow

    fun tryReceive(): Any

    suspend fun receiveSuspending(): E
}
