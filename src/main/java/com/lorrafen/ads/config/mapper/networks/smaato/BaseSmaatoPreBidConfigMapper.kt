/*
 * Builds a Smaato pre-bid config for one ad type from an ad space id that a subclass supplies. The
 * config is enabled only when that id is non-empty and the dto declares Smaato under the pre-bid
 * provider for this ad type.
 */
package com.lorrafen.ads.config.mapper.networks.smaato

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapper.isAdNetworkDeclared
import com.lorrafen.ads.networks.smaato.prebid.config.SmaatoPreBidConfig
import com.lorrafen.ads.networks.smaato.prebid.config.SmaatoPreBidConfigImpl

abstract class BaseSmaatoPreBidConfigMapper(
    private val adType: AdType
) {

    fun map(dto: AdsConfigDto?): SmaatoPreBidConfig {
        val adSpaceId = getAdSpaceId(dto)
        return SmaatoPreBidConfigImpl(
            isEnabled = isEnabled(dto, adSpaceId),
            adSpaceId = adSpaceId
        )
    }

    private fun isEnabled(dto: AdsConfigDto?, adSpaceId: String): Boolean =
        when {
            // An empty id returns false before the declaration is checked.
            adSpaceId.isEmpty() -> false
            else -> dto.isAdNetworkDeclared(adType, AdProvider.PREBID, AdNetwork.SMAATO)
        }

    protected abstract fun getAdSpaceId(dto: AdsConfigDto?): String
}
