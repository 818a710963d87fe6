/*
 * Shared mapping from the AdMob DALVAVEL settings for one ad type to a RalneLiaConfig. A subclass
 * supplies the raw price-to-ad-unit map. The mapper then rescales its keys with fromCpm, enables
 * the type only if it is declared and has units, and gets the auction settings from
 * parseAuctionConfig.
 */
package com.lorrafen.ads.config.mapper.networks.admob

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.dto.BaseNetworkDalvaVelConfigDto
import com.lorrafen.ads.config.mapper.isAdNetworkDeclared
import com.lorrafen.ads.config.mapper.networks.BaseNetworkDalvaVelConfigMapper
import com.lorrafen.ads.networks.admob.dalvavel.config.RalneLiaConfig
import com.lorrafen.ads.networks.admob.dalvavel.config.RalneLiaConfigImpl
import com.lorrafen.ads.utils.fromCpm
import java.util.SortedMap
import java.util.TreeMap

/**
 * Common implementation to convert [BaseNetworkDalvaVelConfigDto] dto and global AdType config to [RalneLiaConfigImpl]
 */
abstract class BaseRalneLiaConfigMapper(
    private val adType: AdType
) : BaseNetworkDalvaVelConfigMapper() {

    /**
     * Map dto to config instance.
     */
    fun map(dto: AdsConfigDto?): RalneLiaConfig {
        // Prices are converted before the enabled check, so a missing map becomes an empty TreeMap
        // and disables the type.
        val adUnitIds = dto.getAdUnitIds().mapPrices()

        val isEnabled = dto.isEnabled(adUnitIds)

        val auctionConfig = parseAuctionConfig(
            adsDto = dto,
            dalvaVelDto = dto?.networksConfig?.adMobConfig?.dalvaVelConfig,
            adType = adType
        )

        return RalneLiaConfigImpl(isEnabled, adUnitIds, auctionConfig)
    }

    private fun AdsConfigDto?.isEnabled(
        adUnitIds: SortedMap<Double, String>
    ): Boolean {
        // Both a DALVAVEL declaration for ADMOB and at least one ad unit are required.
        return this.isAdNetworkDeclared(
            adType = adType,
            adProvider = AdProvider.DALVAVEL,
            adNetwork = AdNetwork.ADMOB
        ) && adUnitIds.isNotEmpty()
    }

    private fun SortedMap<Double, String>?.mapPrices(): SortedMap<Double, String> {
        // The converted keys go into a new TreeMap so it stays sorted by price. If two prices
        // convert to the same key, the entry iterated later overwrites the earlier one.
        return this?.mapKeysTo(TreeMap()) { (price, _) ->
            price.fromCpm()
        } ?: TreeMap()
    }

    /**
     * Returns this ad type's raw price map, or null if any level of the config is absent.
     */
    protected abstract fun AdsConfigDto?.getAdUnitIds(): SortedMap<Double, String>?
}
