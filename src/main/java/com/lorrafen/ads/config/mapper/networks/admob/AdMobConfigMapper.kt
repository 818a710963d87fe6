/*
 * Builds the AdMob config by running three per-type mappers over the same dto, each on its own. It
 * then enables the network as a whole if any one of the ad types is enabled.
 */
package com.lorrafen.ads.config.mapper.networks.admob

import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.networks.admob.config.AdMobConfig
import com.lorrafen.ads.networks.admob.config.AdMobConfigImpl

/**
 * Converts dto to config instance, validates on the go.
 */
class AdMobConfigMapper(
    private val ralneLiaBannerConfigMapper: RalneLiaBannerMapper = RalneLiaBannerMapper(),
    private val ralneLiaInterstitialConfigMapper: RalneLiaInterstitialMapper = RalneLiaInterstitialMapper(),
    private val ralneLiaRewardedConfigMapper: RalneLiaRewardedMapper = RalneLiaRewardedMapper()
) {

    /**
     * Map dto to config instance.
     */
    fun map(dto: AdsConfigDto?): AdMobConfig {
        // Each mapper reads its own ad unit map and auction settings from the shared dto, so their
        // order has no effect.
        val bannerConfig = ralneLiaBannerConfigMapper.map(dto)
        val interConfig = ralneLiaInterstitialConfigMapper.map(dto)
        val rewardedConfig = ralneLiaRewardedConfigMapper.map(dto)

        // With only rewarded enabled the network is still on, while the banner and interstitial
        // configs keep their own disabled flags.
        val isNetworkEnabled =
            bannerConfig.isEnabled || interConfig.isEnabled || rewardedConfig.isEnabled

        return AdMobConfigImpl(
            isNetworkEnabled,
            bannerConfig,
            interConfig,
            rewardedConfig
        )
    }
}
