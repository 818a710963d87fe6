/*
 * Maps the Facebook prebid config for one ad type. The subclass supplies the placement and this
 * base decides the flag. Network declarations are consulted only when the placement is non-empty.
 */
package com.lorrafen.ads.config.mapper.networks.facebook

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapper.isAdNetworkDeclared
import com.lorrafen.ads.networks.facebook.prebid.config.FacebookPreBidConfig
import com.lorrafen.ads.networks.facebook.prebid.config.FacebookPreBidConfigImpl

abstract class BaseFacebookPreBidConfigMapper(private val adType: AdType) {

    fun map(dto: AdsConfigDto?): FacebookPreBidConfig {
        val placement = getPlacement(dto)
        val isEnabled = isEnabled(dto, placement)
        return FacebookPreBidConfigImpl(
            isEnabled = isEnabled,
            placement = placement
        )
    }

    /**
     * Return an empty string when no placement exists, because emptiness alone disables the
     * format.
     */
    protected abstract fun getPlacement(dto: AdsConfigDto?): String

    private fun isEnabled(dto: AdsConfigDto?, placement: String): Boolean {
        return if (placement.isEmpty()) {
            false
        } else {
            // The check uses this mapper's adType with the PREBID provider and the FACEBOOK
            // network.
            dto.isAdNetworkDeclared(adType, AdProvider.PREBID, AdNetwork.FACEBOOK)
        }
    }
}
