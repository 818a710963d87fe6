/*
 * Projects each config to its interval field, which the ticker then uses as the delay in
 * milliseconds between ticks.
 */
package app.fairfax.uploader

import app.fairfax.config.FairFaxConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class StatusCodeFlow(
    private val source: Flow<FairFaxConfig>
) : Flow<Int> {

    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect { config ->
            collector.emit(config.interval)
        }
    }
}
