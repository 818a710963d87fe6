/*
 * Holds an impression's values and copies them onto an event builder. The impression id writes its
 * own fields first, then network, ad unit, revenue, publisher revenue and creative id are added.
 */
package com.lorrafen.ads.analytics

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import com.lorrafen.analytics.event.Event

open class ImpressionDataImpl(
    override val adType: AdType,
    override val id: ImpressionId,
    override val revenue: Double,
    override val networkPublisherRevenue: Double? = null,
    override val requestedTimestamp: Long,
    override val loadedTimestamp: Long,
    override val network: AdNetwork,
    override val adUnit: String,
    override val creativeId: String? = null
) : ImpressionData {

    override fun attachToEvent(eventBuilder: Event.Builder) {
        id.attachToEvent(eventBuilder)
        eventBuilder.set(NETWORK_NAME, network)
        eventBuilder.set("adunit", adUnit)
        eventBuilder.set("revenue", revenue)
        eventBuilder.set("nwk_revenue", networkPublisherRevenue)
        // A null creative id is sent as UNKNOWN, so this key always carries a non-null value.
        eventBuilder.set(CREATIVE_ID, creativeId ?: UNKNOWN)
    }
}
