package events3

import collections.KeyValueMap
import handles.Disposable
import io.ktor.util.internal.LockFreeLinkedListNode
import io.ktor.util.internal.a_2

/**
 * Defines and raises type-safe events
 */
class Events {

    /**
     * Registration of a handler in the list of an event
     */
    class Handler2 : LockFreeLinkedListNode(), Disposable

    /**
     * Each event maps to the head node of its circular handler list; an event with no
     * registrations has no entry and raises nothing.
     */
    private val handlers = KeyValueMap<EventDefinition<*>, a_2>()

    fun <T> raise(definition: EventDefinition<T>) {
        val head = handlers[definition]
        // Failures are collected so every handler is still visited; later failures are added to
        // the first one as suppressed.
        var exception: Throwable? = null
        if (head != null) {
            var node = head.b() as LockFreeLinkedListNode
            // The walk ends on returning to the head, so the head itself is never treated as a
            // handler.
            while (node != head) {
                if (node is Handler2) {
                    try {
                        // A registration holds no handler function, so the cast to it always fails
                        throw NullPointerException(
                            "null cannot be cast to non-null type kotlin.Function1<T of io.ktor.events.Events.raise, kotlin.Unit>"
                        )
                    } catch (e: Throwable) {
                        if (exception != null) {
                            exception.addSuppressed(e)
                        } else {
                            exception = e
                        }
                    }
                }
                node = io.ktor.util.internal.b_2.a(node.b())
            }
        }
        // Thrown only after the whole list has been walked.
        if (exception != null) {
            throw exception
        }
    }
}
