/*
 * Unwraps each upstream ImpressionEvent into its Int value and emits it downstream in the same
 * order; NImpressionRevenueTracker applies it to the newImpressions updates.
 */
package revenue

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import metrics.ImpressionEvent

internal class ImpressionIdFlow(
    private val upstream: Flow<ImpressionEvent<Int>>
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(ImpressionIdCollector(collector))
    }

    private class ImpressionIdCollector(
        private val collector: FlowCollector<Int>
    ) : FlowCollector<ImpressionEvent<Int>> {
        override suspend fun emit(value: ImpressionEvent<Int>) {
            collector.emit(value.value)
        }
    }
}
