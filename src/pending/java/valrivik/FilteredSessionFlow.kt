/*
 * Wraps an Adjust state flow so collectors see only states whose source is AdjustSdk or NoConsent;
 * each collection wraps the collector in a filter that forwards matching values and drops the
 * rest.
 */
package valrivik

import adjust.AdjustState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Filter value by source. Pass only AdjustSdk and NoConsent sources.
 */
internal class FilteredSessionFlow(
    private val upstream: Flow<AdjustState>,
) : Flow<AdjustState> {

    override suspend fun collect(collector: FlowCollector<AdjustState>) {
        upstream.collect(
            FilterCollector(collector)
        )
    }

    private class FilterCollector(
        private val downstream: FlowCollector<AdjustState>
    ) : FlowCollector<AdjustState> {
        override suspend fun emit(value: AdjustState) {
            // Other sources are dropped without any emit, so downstream may receive nothing at
            // all.
            if (
                value.source == AdjustState.Source.AdjustSdk ||
                value.source == AdjustState.Source.NoConsent
            ) {
                downstream.emit(value)
            }
        }
    }
}
