/*
 * Holds one value and emits it into the given flow collector when collect is called.
 */
package app.analytics.controller

import kotlinx.coroutines.flow.FlowCollector

internal class EmitInCollector<T>(
    private val collector: FlowCollector<T>,
    private val value: T
) {
    suspend fun collect() {
        collector.emit(value)
    }
}
