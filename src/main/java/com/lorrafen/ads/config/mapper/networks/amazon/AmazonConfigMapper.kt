/*
 * Builds the Amazon network config from the optional DTO. It runs the three per-ad-type pre-bid
 * mappers and combines their results with the app key and price slots read from the DTO. The
 * network counts as enabled only when an app key is present and at least one ad type's pre-bid is
 * enabled.
 */
package com.lorrafen.ads.config.mapper.networks.amazon

import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.networks.amazon.config.AmazonConfig
import com.lorrafen.ads.networks.amazon.config.AmazonConfigImpl

/**
 * Each sub-mapper defaults to a new instance, so the mapper can be built with no arguments or
 * given substitutes.
 */
class AmazonConfigMapper(
    private val preBidBannerMapper: AmazonPreBidBannerConfigMapper = AmazonPreBidBannerConfigMapper(),
    private val preBidInterstitialMapper: AmazonPreBidInterstitialConfigMapper = AmazonPreBidInterstitialConfigMapper(),
    private val preBidRewardedMapper: AmazonPreBidRewardedConfigMapper = AmazonPreBidRewardedConfigMapper()
) {

    fun map(dto: AdsConfigDto?): AmazonConfig {
        val originConfig = dto?.networksConfig?.amazonConfig

        val preBidBannerConfig = preBidBannerMapper.map(dto)
        val preBidInterstitialConfig = preBidInterstitialMapper.map(dto)
        val preBidRewardedConfig = preBidRewardedMapper.map(dto)

        // A missing block or field becomes an empty string or collection, so a null dto gives an
        // empty key and no slots instead of failing.
        val appKey = originConfig?.appKey.orEmpty()
        val priceSlots = originConfig?.priceSlots.orEmpty()

        val isPreBidEnabled = preBidBannerConfig.isEnabled ||
                preBidInterstitialConfig.isEnabled ||
                preBidRewardedConfig.isEnabled

        // Example: app key set and only banner enabled gives true; an empty app key gives false
        // even when all three pre-bid configs are enabled.
        val isNetworkEnabled = appKey.isNotEmpty() && isPreBidEnabled

        return AmazonConfigImpl(
            isEnabled = isNetworkEnabled,
            appKey = appKey,
            slotPrices = priceSlots,
            preBidBannerConfig = preBidBannerConfig,
            preBidInterstitialConfig = preBidInterstitialConfig,
            preBidRewardedConfig = preBidRewardedConfig
        )
    }
}
