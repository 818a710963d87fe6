/*
 * Wraps an Int flow so that each upstream value yields exactly one Boolean, in the same order and
 * without buffering.
 */
package app.fairfax.uploader

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Propusti true jen pro lifecycle stav 101.
 */
internal class UploadGateFlow(
    private val source: Flow<Int>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect { config ->
            collector.emit(config == 101)
        }
    }
}
