/*
 * Forwards to the downstream collector only values whose integer conversion is 4, dropping all
 * others.
 */
package com.lorrafen.ads

import kotlinx.coroutines.flow.FlowCollector

class FilterFlowCollector<T>(
    private val downstream: FlowCollector<T>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        if ((value as Number).toInt() == 4) {
            downstream.emit(value)
        }
    }
}
