/*
 * Wraps an integer flow so that collecting it forwards only values equal to 101 to the downstream
 * collector, dropping every other value without buffering or reordering.
 */
package revenue

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only the event code 101
 */
internal class EventCodeFilterFlow(
    private val upstream: Flow<Int>
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(EventCodeFilterCollector(collector))
    }

    private class EventCodeFilterCollector(
        private val collector: FlowCollector<Int>
    ) : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            if (value == 101) {
                collector.emit(value)
            }
        }
    }
}
