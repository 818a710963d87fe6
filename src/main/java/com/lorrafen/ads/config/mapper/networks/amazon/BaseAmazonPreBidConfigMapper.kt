/*
 * Maps one ad type's Amazon pre-bid settings. Subclasses supply only the slot UUID, and map pairs
 * it with an enabled flag worked out from that UUID and the constructor's ad type.
 */
package com.lorrafen.ads.config.mapper.networks.amazon

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapper.isAdNetworkDeclared
import com.lorrafen.ads.networks.amazon.prebid.config.AmazonPreBidConfig
import com.lorrafen.ads.networks.amazon.prebid.config.AmazonPreBidConfigImpl

abstract class BaseAmazonPreBidConfigMapper(private val adType: AdType) {

    fun map(dto: AdsConfigDto?): AmazonPreBidConfig {
        // The UUID is read once and used for both fields, so the flag and the stored UUID come
        // from the same value.
        val slotUuid = slotUuid(dto)

        return AmazonPreBidConfigImpl(
            isEnabled = isEnabled(dto, slotUuid),
            slotUuid = slotUuid
        )
    }

    /**
     * Must return a non-null value; an empty string disables this ad type.
     */
    protected abstract fun slotUuid(dto: AdsConfigDto?): String

    private fun isEnabled(dto: AdsConfigDto?, slotUuid: String): Boolean {
        return when {
            // An empty UUID gives false without checking the network declaration, so a declared
            // network with no UUID stays disabled.
            slotUuid.isEmpty() -> false

            else -> dto.isAdNetworkDeclared(
                adType = adType,
                adProvider = AdProvider.PREBID,
                adNetwork = AdNetwork.AMAZON
            )
        }
    }
}
