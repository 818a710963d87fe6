/*
 * Immutable record of one ad's safety details that copies them into an analytics event.
 */
package com.lorrafen.ads.safety.model

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.analytics.event.Event

data class SafetyInfoImpl(
    override val id: ImpressionId,
    override val adType: AdType,
    override val creativeId: String,
    override val adNetwork: AdNetwork,
) : SafetyInfo {

    /**
     * The impression id adds its own fields first; the ad type, network and creative id follow
     * under fixed keys.
     */
    override fun attachToEvent(eventBuilder: Event.Builder) {
        id.attachToEvent(eventBuilder)
        eventBuilder["type"] = adType
        eventBuilder["networkName"] = adNetwork
        eventBuilder["creativeId"] = creativeId
    }
}
