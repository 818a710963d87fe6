package app.consent3

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [Flow] that passes on only the values equal to 101.
 */
internal class FilteredIntFlow(
    private val source: Flow<Int>
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        // Each collection wraps its own collector, so no filter state is shared between
        // collectors. Values other than 101 are dropped without notice.
        source.collect(FilteredIntCollector(collector))
    }

    private class FilteredIntCollector(
        private val downstream: FlowCollector<Int>
    ) : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            // Only event code 101 is passed on
            if (value == 101) {
                downstream.emit(value)
            }
        }
    }
}
