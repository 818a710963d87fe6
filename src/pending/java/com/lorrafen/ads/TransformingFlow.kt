/*
 * Wraps a source flow and picks a collector wrapper at collection time: mode 0 keeps only values
 * equal to 4, and any other mode uses InterstitialFlowCollector.
 */
package com.lorrafen.ads

import com.lorrafen.ads.interstitial.InterstitialFlowCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TransformingFlow(
    private val source: Flow<Any?>,

    private val mode: Int
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) =
        when (mode) {
            0 -> source.collect(FilterFlowCollector(collector))
            else -> source.collect(InterstitialFlowCollector(collector))
        }
}
