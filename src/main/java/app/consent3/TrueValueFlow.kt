/*
 * Wraps a Boolean flow so collectors see only its true values: each collect call collects the
 * source through a private collector that filters before passing values on.
 */
package app.consent3

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [Flow] that passes on only the `true` values.
 */
internal class TrueValueFlow(private val source: Flow<Boolean>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(TrueValueCollector(collector))
    }

    private class TrueValueCollector(
        private val downstream: FlowCollector<Boolean>
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            // A false value is dropped silently, so downstream receives only true.
            if (value) {
                downstream.emit(value)
            }
        }
    }
}
