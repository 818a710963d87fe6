package com.lorrafen.ads.config.mapper.controller.dalvavel

import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.dto.BaseDalvaVelConfigDto
import com.lorrafen.ads.config.mapper.isAdProviderEnabled
import com.lorrafen.ads.config.mapper.validate
import com.lorrafen.ads.config.mapper.validateBoolean
import com.lorrafen.ads.networks.config.AdNetworkConfig
import com.lorrafen.ads.dalvavel.config.DalvaVelConfig
import com.lorrafen.ads.dalvavel.config.DalvaVelConfigImpl
import com.lorrafen.ads.utils.fromCpm

/**
 * Maps one ad type's post-bid section into DalvaVelConfig. Subclasses supply only the bounds, the
 * fallbacks and where the section lives.
 */
abstract class BaseDalvaVelConfigMapper(
    private val adType: AdType,
    private val minAuctionTimeoutMillis: Long,
    private val defaultAuctionTimeoutMillis: Long,
    private val minPrice: Double,
    private val defaultMinPrice: Double,
    private val minPriceStep: Double,
    private val defaultPriceStep: Double
) {

    /**
     * Each field is resolved on its own, so a null dto still yields a full config built from the
     * fallbacks passed to validate.
     */
    fun map(
        dto: AdsConfigDto?,
        adNetworkConfigsMap: Map<String, AdNetworkConfig>,
    ): DalvaVelConfig = DalvaVelConfigImpl(
        isEnabled = isEnabled(dto, adNetworkConfigsMap),
        auctionTimeoutMillis = getAuctionTimeoutMillis(dto),
        minPrice = getMinPrice(dto).fromCpm(),
        priceFloorStep = getPriceFloorStep(dto).fromCpm(),
    )

    private fun isEnabled(
        adsConfigDto: AdsConfigDto?,
        adNetworkConfigsMap: Map<String, AdNetworkConfig>,
    ): Boolean {
        // Enabled needs both the flag, which falls back to true, and the DALVAVEL provider check.
        // Because of &&, the network lookup is skipped once the flag is false.
        return getBaseDto(adsConfigDto)?.isEnabled.validateBoolean(true)
                && getBaseDto(adsConfigDto)?.networks
            .isAdProviderEnabled(adType, AdProvider.DALVAVEL, adNetworkConfigsMap)
    }

    private fun getAuctionTimeoutMillis(adsConfigDto: AdsConfigDto?): Long {
        return getBaseDto(adsConfigDto)?.auctionTimeoutMillis
            .validate(minAuctionTimeoutMillis, default = defaultAuctionTimeoutMillis)
    }

    // The lower bound of the min price is exclusive
    private fun getMinPrice(adsConfigDto: AdsConfigDto?): Double {
        return getBaseDto(adsConfigDto)?.minPrice.validate(
            minPrice,
            false,
            default = defaultMinPrice
        )
    }

    // The lower bound of the price floor step is exclusive
    private fun getPriceFloorStep(adsConfigDto: AdsConfigDto?): Double {
        return getBaseDto(adsConfigDto)?.priceFloorStep
            .validate(minPriceStep, false, default = defaultPriceStep)
    }

    /**
     * Returns this ad type's post-bid section, or null when any level is missing.
     */
    protected abstract fun getBaseDto(adsConfigDto: AdsConfigDto?): BaseDalvaVelConfigDto?
}
