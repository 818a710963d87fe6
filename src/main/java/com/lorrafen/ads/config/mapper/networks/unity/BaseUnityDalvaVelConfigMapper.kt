/*
 * Builds a Unity DalvaVel config for the ad type fixed at construction. A subclass picks the raw
 * price-to-placement map, mapPrices re-keys it through fromCpm, and map derives the enabled flag
 * from that converted map.
 */
package com.lorrafen.ads.config.mapper.networks.unity

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapper.isAdNetworkDeclared
import com.lorrafen.ads.config.mapper.networks.BaseNetworkDalvaVelConfigMapper
import com.lorrafen.ads.networks.unity.dalvavel.config.UnityDalvaVelConfig
import com.lorrafen.ads.networks.unity.dalvavel.config.UnityDalvaVelConfigImpl
import com.lorrafen.ads.utils.fromCpm

import java.util.SortedMap
import java.util.TreeMap

abstract class BaseUnityDalvaVelConfigMapper(
    private val adType: AdType,
) : BaseNetworkDalvaVelConfigMapper() {
    fun map(dto: AdsConfigDto?): UnityDalvaVelConfig {
        // The map is converted first so isEnabled sees the final result. A null DTO or missing
        // placements gives an empty map, and so a disabled config.
        val priceMap = mapPrices(getPlacements(dto))
        return UnityDalvaVelConfigImpl(
            isEnabled = isEnabled(dto, priceMap),
            placements = priceMap,
            auctionConfig = parseAuctionConfig(dto, dto?.networksConfig?.unityConfig?.dalvaVelConfig, adType)
        )
    }

    protected abstract fun getPlacements(dto: AdsConfigDto?): SortedMap<Double, String>?

    private fun isEnabled(dto: AdsConfigDto?, placements: SortedMap<Double, String>): Boolean {
        // Both conditions must hold: the network is declared for this ad type and provider, and at
        // least one placement exists.
        return dto.isAdNetworkDeclared(adType, AdProvider.DALVAVEL, AdNetwork.UNITY) &&
                placements.isNotEmpty()
    }

    private fun mapPrices(placements: SortedMap<Double, String>?): SortedMap<Double, String> {
        // Keys pass through fromCpm in ascending order. If two prices convert to the same key, the
        // later placement replaces the earlier one.
        return placements?.let { source ->
            TreeMap<Double, String>().also { target ->
                source.forEach { (price, placement) ->
                    target[price.fromCpm()] = placement
                }
            }
        } ?: TreeMap()
    }
}
