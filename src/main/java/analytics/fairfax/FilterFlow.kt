/*
 * Wraps an integer flow so that collectors receive only values equal to 101; each upstream value
 * passes through FilterCollector, which forwards matches and drops the rest.
 */
package analytics.fairfax

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilterFlow(
    private val source: Flow<Int>,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(FilterCollector(collector))
    }

    class FilterCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            // Only the value 101 is passed on
            if ((value as Number).toInt() == 101) {
                collector.emit(value)
            }
        }

    }
}
