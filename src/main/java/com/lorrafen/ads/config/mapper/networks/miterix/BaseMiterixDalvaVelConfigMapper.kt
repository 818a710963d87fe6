/*
 * Maps one ad type's Miterix dalvavel config. The subclass supplies raw spots keyed by CPM, and
 * mapPrices re-keys them through fromCpm. The flag requires a declared DALVAVEL provider for
 * MITERIX and at least one converted price. The auction config is parsed separately from the
 * shared dalvavel section for the same adType.
 */
package com.lorrafen.ads.config.mapper.networks.miterix

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapper.isAdNetworkDeclared
import com.lorrafen.ads.config.mapper.networks.BaseNetworkDalvaVelConfigMapper
import com.lorrafen.ads.networks.miterix.dalvavel.config.MiterixDalvaVelConfig
import com.lorrafen.ads.networks.miterix.dalvavel.config.MiterixDalvaVelConfigImpl
import com.lorrafen.ads.utils.fromCpm
import java.util.NavigableMap
import java.util.TreeMap

abstract class BaseMiterixDalvaVelConfigMapper(
    private val adType: AdType
) :
    BaseNetworkDalvaVelConfigMapper() {

    fun map(dto: AdsConfigDto?): MiterixDalvaVelConfig {
        val spots = getSpots(dto)
        val prices = mapPrices(spots)
        // Emptiness is checked on the converted map, so a null spots map disables the config.
        val isEnabled = isEnabled(dto, prices)

        val dalvaVelConfigDto = dto?.networksConfig?.miterixConfig?.dalvaVelConfig

        val auctionConfig = parseAuctionConfig(
            dto,
            dalvaVelConfigDto,
            adType
        )

        return MiterixDalvaVelConfigImpl(
            isEnabled = isEnabled,
            priceFactorSpots = prices,
            config = auctionConfig
        )
    }

    /**
     * Null means no spots, and mapPrices turns it into an empty map.
     */
    protected abstract fun getSpots(dto: AdsConfigDto?): NavigableMap<Double, String>?

    private fun isEnabled(dto: AdsConfigDto?, spots: NavigableMap<Double, String>): Boolean {
        return dto.isAdNetworkDeclared(adType, AdProvider.DALVAVEL, AdNetwork.MITERIX) &&
                spots.isNotEmpty()
    }

    /**
     * Returns a new TreeMap, so the keys are sorted by converted value whatever the source
     * ordering is.
     */
    private fun mapPrices(spots: NavigableMap<Double, String>?): NavigableMap<Double, String> {
        if (spots == null) {
            return TreeMap()
        }

        val result = TreeMap<Double, String>()
        for ((cpm, spotId) in spots) {
            val key = cpm.fromCpm()
            // If two CPMs convert to the same key, the entry later in the source iteration
            // replaces the earlier one.
            result[key] = spotId
        }

        return result
    }
}
