/*
 * Exposes an i1_2 of Booleans as a Flow that emits only true values. Each collect call starts a
 * new collection of the source through a collector that discards every false.
 */
package app.consent3

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import p50.i1_2

/**
 * A [Flow] that passes on only the `true` values.
 */
internal class TrueStateFlow(
    private val source: i1_2<Boolean>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(TrueStateCollector(collector))
    }

    private class TrueStateCollector(
        private val downstream: FlowCollector<Boolean>
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            if (value) {
                downstream.emit(value)
            }
        }
    }
}
