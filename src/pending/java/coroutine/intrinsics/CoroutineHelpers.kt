/*
 * Helpers for starting suspend blocks by hand. createCoroutine and callUndispatched both pick a
 * wrapper by whether the completion's context is EmptyCoroutineContext, because
 * RestrictedContinuationImpl, the base of ResultContinuation, requires an empty context. intercept
 * falls back to the continuation itself when it is not a ContinuationImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutine.intrinsics

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl

object CoroutineHelpers {

    // Creates a not yet started, not intercepted coroutine for the block
    @JvmStatic
    fun <R, T> createCoroutine(block: suspend R.() -> T, receiver: R, completion: Continuation<T>): Continuation<Unit> {
        // A suspend lambda already builds a fresh instance bound to the receiver and completion,
        // so no wrapper is needed.
        if (block is BaseContinuationImpl)
            return block.create(receiver, completion)
        val context = completion.context
        return if (context === EmptyCoroutineContext)
            SuspendFunctionCoroutine(block, completion, receiver)
        else ContextSuspendFunctionCoroutine(completion, context, block, receiver)
    }

    @JvmStatic
    fun coroutineSuspended(): Any = COROUTINE_SUSPENDED

    @JvmStatic
    fun <T> Continuation<T>.intercept(): Continuation<T> =
        (this as? ContinuationImpl)?.intercepted() ?: this

    @JvmStatic
    fun callUndispatched(
        block: suspend (Any?) -> Any?, value: Any?,
        completion: Continuation<Any?>
    ): Any? {
        val context = completion.context
        // The wrapper becomes the block's continuation, so a block that suspends later resumes
        // through it into completion.
        val wrapper: BaseContinuationImpl =
            if (context === EmptyCoroutineContext) ResultContinuation(completion)
            else ContextResultContinuation(
                completion,
                context
            )
        // On the JVM a suspend function of one argument is also a Function2 that takes the
        // continuation last. Calling it here runs the block on the current thread and returns its
        // value or COROUTINE_SUSPENDED.
        @Suppress("UNCHECKED_CAST")
        return (block as Function2<Any?, Continuation<Any?>, Any?>)(value, wrapper)
    }
}
