/*
 * Copies the ad network name, version, placement, creative id and revenue from ad data into event
 * parameters for revenue reporting.
 */
package ads.analytics2

import ads.core.Continuation
import ads.data.AdData2
import ads.revenue.RevenueSink
import com.lorrafen.analytics.event.Event

internal class AdRevenueTracker(private val eventSink: Continuation) : RevenueSink{

    companion object {
        internal fun fillRevenueParams(params: Event.EventParams, adData: AdData2) {
            params.put(adData.network.networkName, "networkName")
            params.put(adData.network.version, "networkVersion")
            // A null placement is recorded as "unknown".
            params.put(adData.placement ?: "unknown", "networkPlacement")
            params.put(adData.creativeId, "creativeId")
            // Revenue is divided by 1000 before it is stored, so 2500 becomes 2.5.
            params.bundle.putDouble("revenue", adData.revenue / 1000.0)
        }
    }

    override fun track(params: AdData2) {
        throw NullPointerException()
    }
}
