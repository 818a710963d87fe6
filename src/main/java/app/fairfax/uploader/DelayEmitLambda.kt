/*
 * Suspends for delayMillis milliseconds, then emits one Unit to the collector.
 */
package app.fairfax.uploader

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class DelayEmitLambda(private val delayMillis: Int) {
    suspend operator fun invoke(collector: FlowCollector<Unit>) {
        delay(delayMillis.toLong())
        collector.emit(Unit)
    }
}
