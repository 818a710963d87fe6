/*
 * Each collection subscribes anew to the shared flow and forwards one Boolean per state; a
 * SharedFlow never completes, so this runs until cancelled.
 */
package app.fairfax.uploader

import app.readiness.ReadinessState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow

/**
 * Z [ReadinessState] udela jen Boolean.
 */
internal class ReadinessSourceFlow(
    private val source: SharedFlow<ReadinessState>,
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect { state ->
            collector.emit(state.ready)
        }
    }
}
