/*
 * Maps the Smaato DalvaVel banner settings. The dto's price-to-ad-space-id map is re-keyed through
 * fromCpm into a new sorted map. That map, together with the dto declaring Smaato under the
 * DalvaVel provider for this ad type, sets the enabled flag. The auction settings come from the
 * inherited parseAuctionConfig, which receives the dto, its DalvaVel sub-config (null if any link
 * is missing) and the ad type.
 */
package com.lorrafen.ads.config.mapper.networks.smaato

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapper.isAdNetworkDeclared
import com.lorrafen.ads.config.mapper.networks.BaseNetworkDalvaVelConfigMapper
import com.lorrafen.ads.networks.smaato.dalvavel.config.SmaatoDalvaVelConfig
import com.lorrafen.ads.networks.smaato.dalvavel.config.SmaatoDalvaVelConfigImpl
import com.lorrafen.ads.utils.fromCpm

import java.util.NavigableMap
import java.util.TreeMap

abstract class BaseSmaatoDalvaVelBannerConfigMapper(
    private val adType: AdType
) : BaseNetworkDalvaVelConfigMapper() {

    fun map(dto: AdsConfigDto?): SmaatoDalvaVelConfig {
        val adSpaceIds = mapPrices(getAdSpaceIds(dto))

        return SmaatoDalvaVelConfigImpl(
            isEnabled = isEnabled(dto, adSpaceIds),
            adSpaceIds = adSpaceIds,
            auctionConfig = parseAuctionConfig(
                dto,
                dto?.networksConfig?.smaatoConfig?.dalvaVelConfig,
                adType
            )
        )
    }

    /**
     * Unlike the pre-bid mappers, this checks the declaration first; an empty price map still
     * disables the config.
     */
    private fun isEnabled(
        dto: AdsConfigDto?,
        adSpaceIds: NavigableMap<Double, String>
    ): Boolean = dto.isAdNetworkDeclared(adType, AdProvider.DALVAVEL, AdNetwork.SMAATO)
            && adSpaceIds.isNotEmpty()

    // Re-keys the ad space ids by price converted from CPM
    private fun mapPrices(prices: NavigableMap<Double, String>?): NavigableMap<Double, String> {
        val parsedPrices = TreeMap<Double, String>()
        // A null source leaves the result empty. If two prices convert to the same key, the later
        // one in ascending order overwrites the earlier id.
        prices?.forEach { (price, id) ->
            parsedPrices[price.fromCpm()] = id
        }
        return parsedPrices
    }

    protected abstract fun getAdSpaceIds(dto: AdsConfigDto?): NavigableMap<Double, String>?
}
