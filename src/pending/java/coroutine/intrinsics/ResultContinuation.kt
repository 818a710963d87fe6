/*
 * Empty-context counterpart of ContextResultContinuation. callUndispatched uses it when the
 * completion has EmptyCoroutineContext, and resuming it yields the value or rethrows the failure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutine.intrinsics

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

class ResultContinuation(completion: Continuation<Any?>) : RestrictedContinuationImpl(completion) {
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        return result.getOrThrow()
    }
}
