/*
 * Runs a suspend block with scope as its continuation and turns the outcome into a return value or
 * a thrown exception. A thrown Throwable is wrapped in x_2 and handled like any other result. An
 * x0_2 is instead unwrapped to its b, passed to scope.e0 inside an x_2 and rethrown at once. A
 * suspended block, or a g2.b answer from scope.f0, yields COROUTINE_SUSPENDED.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutine.resume

import coroutine.intrinsics.CoroutineHelpers
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import m50.g2
import m50.x0_2
import m50.x_2
import m50.y2_2
import r50.w_2

object ScopeRunner {
    @JvmStatic
    fun runInScope(
        scope: w_2<Any?>,
        shouldThrow: Boolean,
        receiver: w_2<Any?>,
        block: suspend (Any?) -> Any?
    ): Any? {
        val result = try {
            if (block !is BaseContinuationImpl)
                CoroutineHelpers.callUndispatched(block, receiver, scope)
            else @Suppress("UNCHECKED_CAST")
                (block as Function2<Any?, Continuation<Any?>, Any?>).invoke(receiver, scope)
        } catch (e: x0_2) {
            val cause = e.b
            scope.e0(x_2(cause, false))
            throw cause
        } catch (e: Throwable) {
            x_2(e, false)
        }
        if (result === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
        }
        val cstate = scope.f0(result)
        if (cstate === g2.b) {
            return COROUTINE_SUSPENDED
        }
        scope.u0()
        if (cstate is x_2) {
            // With shouldThrow false and a y2_2 failure whose b is this scope, the block's own
            // result is returned, or its wrapped exception thrown, instead of cstate's cause.
            if (!shouldThrow && (cstate.a as? y2_2)?.b === scope) {
                if (result is x_2) throw result.a
                return result
            }
            throw cstate.a
        }
        return g2.a(cstate)
    }
}
