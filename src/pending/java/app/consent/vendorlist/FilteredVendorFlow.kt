/*
 * Wraps an upstream source of AGateConfig values so that collectors see only configs whose
 * consentInfo is not blocked. Each collect call subscribes FilteringCollector to the upstream.
 */
package app.consent.vendorlist

import app.agate.AGateActions
import app.agate.AGateConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import p50.b2_2

internal class FilteredVendorFlow(
    private val upstream: b2_2<AGateConfig>,
) : Flow<AGateConfig> {

    override suspend fun collect(collector: FlowCollector<AGateConfig>) {
        upstream.collect(FilteringCollector(collector))
    }

    private class FilteringCollector(
        private val downstream: FlowCollector<AGateConfig>,
    ) : FlowCollector<AGateConfig> {

        override suspend fun emit(value: AGateConfig) {
            val info = value.consentInfo
            // Blocked configs are dropped without buffering, so a later unblocked config still
            // reaches downstream in upstream order.
            if (!AGateActions.isBlocked(info)) {
                downstream.emit(value)
            }
        }
    }
}
