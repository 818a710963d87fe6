/*
 * Turns each upstream value into a cold flow that emits one Unit after delayMillis.
 */
package app.fairfax.uploader

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class DelayedTickLambda(private val delayMillis: Int) {
    operator fun invoke(upstreamValue: Unit): Flow<Unit> = flow {
        DelayEmitLambda(delayMillis)(this)
    }
}
