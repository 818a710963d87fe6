/*
 * Runs a no-argument suspend block with itself as the block's continuation. The state field
 * ensures the block is started only once and its result is handed on only once.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutine.intrinsics

import io.ktor.utils.io.h0_2
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

class RunBlockContinuation(
    val block: suspend () -> Any?
) : RestrictedContinuationImpl(h0_2.a) {

    /**
     * 0 before the block starts, 1 while it runs, 2 after its result is passed on; any further
     * resume throws.
     */
    var state = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (state) {
            0 -> {
                state = 1
                // A failed first resume rethrows here before the block starts.
                result.getOrThrow()
                return block.startCoroutineUninterceptedOrReturn(this)
            }
            1 -> {
                state = 2
                return result.getOrThrow()
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
    }
}
