/*
 * Maps an Int session-state flow to a Boolean flow by wrapping each collector, so values are
 * converted as they arrive, with no buffering or extra coroutine.
 */
package stability

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SessionStateFlow(
    private val upstream: Flow<Int>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(
            SessionStateCollector(collector)
        )
    }

    private class SessionStateCollector(
        private val downstream: FlowCollector<Boolean>
    ) : FlowCollector<Int> {

        // Session state 101 is reported as interrupted
        override suspend fun emit(value: Int) {
            downstream.emit(value == 101)
        }
    }
}
