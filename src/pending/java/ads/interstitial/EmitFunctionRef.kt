/*
 * Adapts a flow collector into a suspend function, so each call emits its argument to that
 * collector.
 */
package ads.interstitial

import ads.analytics.AdAnalyticsInfo
import kotlinx.coroutines.flow.FlowCollector

internal class EmitFunctionRef(private val receiver: FlowCollector<AdAnalyticsInfo>)
    : suspend (AdAnalyticsInfo) -> Unit {
    override suspend fun invoke(p1: AdAnalyticsInfo) {
        return receiver.emit(p1)
    }
}
