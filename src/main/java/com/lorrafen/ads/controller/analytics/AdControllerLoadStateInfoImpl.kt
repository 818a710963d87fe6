/*
 * Holds the identifying details of an ad while its controller is loading and writes them into an
 * analytics event, each key prefixed with the ad type's value. For a type value T, the impression
 * id is stored under T_impressionId and the network under T_networkName.
 */
@file:JvmName("AdControllerLoadStateInfoKt")

package com.lorrafen.ads.controller.analytics

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.analytics.event.Event

private const val IMPRESSION_ID = "impressionId"
private const val PROVIDER = "provider"
private const val NETWORK = "networkName"
private const val CREATIVE_ID = "creativeId"

data class AdControllerLoadStateInfoImpl(
    override val type: AdType,
    override val impressionId: String,
    override val provider: AdProvider? = null,
    override val network: AdNetwork? = null,
    override val creativeId: String? = null
) : AdControllerLoadStateInfo {

    /**
     * Provider, network and creative id are passed to the builder as they are, even when null.
     */
    override fun attachToEvent(eventBuilder: Event.Builder) {
        eventBuilder[type.value + "_" + IMPRESSION_ID] = impressionId
        eventBuilder[type.value + "_" + PROVIDER] = provider
        eventBuilder[type.value + "_" + NETWORK] = network
        eventBuilder[type.value + "_" + CREATIVE_ID] = creativeId
    }
}
