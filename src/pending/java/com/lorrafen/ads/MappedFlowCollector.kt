/*
 * Collector that casts each incoming value to m40.q_2 and emits its c property downstream.
 */
package com.lorrafen.ads

import kotlinx.coroutines.flow.FlowCollector

class MappedFlowCollector<T>(
    private val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        downstream.emit((value as m40.q_2<*, *>).c)
    }
}
