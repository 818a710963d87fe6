/*
 * Wraps an Int flow so that values pass downstream only while the tracker is not paused.
 */
package stability

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SessionFilterFlow(
    private val upstream: Flow<Int>,
    private val tracker: StabilityTrackerImpl
) : Flow<Int> {

    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(
            FilteredCollector(collector, tracker)
        )
    }

    private class FilteredCollector(
        private val downstream: FlowCollector<Int>,
        private val tracker: StabilityTrackerImpl
    ) : FlowCollector<Int> {

        override suspend fun emit(value: Int) {
            // The check runs for each value at emit time, so a change to paused affects the next
            // value; values dropped while paused are not replayed.
            if (!tracker.paused) {
                downstream.emit(value)
            }
        }
    }
}
