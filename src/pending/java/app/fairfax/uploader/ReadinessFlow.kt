/*
 * Emits one Boolean for each config value the state flow delivers; a StateFlow never completes, so
 * collection lasts until the collector is cancelled.
 */
package app.fairfax.uploader

import app.fairfax.config.FairFaxConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

/**
 * Mapuje FairFaxConfig -> enabled Boolean.
 */
internal class ReadinessFlow(
    private val source: StateFlow<FairFaxConfig>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect { config ->
            collector.emit(config.enabled)
        }
    }
}
