/*
 * Emits one Unit; the ticker calls it from onStart for an immediate tick.
 */
package app.fairfax.uploader

import kotlinx.coroutines.flow.FlowCollector

internal class EmitUnitLambda {
    suspend operator fun invoke(collector: FlowCollector<Unit>) {
        collector.emit(Unit)
    }
}
