/*
 * Flow that, on each collect, passes the upstream through MappedFlowCollector, so the collector
 * receives each value's c property.
 */
package com.lorrafen.ads

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SwitchedFlow(private val upstream: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(MappedFlowCollector<Any?>(collector))
    }
}
