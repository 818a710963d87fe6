/*
 * Combines the app id with the banner, interstitial and rewarded prebid configs into the Facebook
 * network config. Each sub-mapper receives the whole DTO and reads its own placement, and all
 * three are mapped on every call.
 */
package com.lorrafen.ads.config.mapper.networks.facebook

import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.networks.facebook.config.FacebookConfig
import com.lorrafen.ads.networks.facebook.config.FacebookConfigImpl

class FacebookConfigMapper(
    private val preBidBannerMapper: FacebookPreBidBannerConfigMapper = FacebookPreBidBannerConfigMapper(),
    private val preBidInterstitialMapper: FacebookPreBidInterstitialConfigMapper = FacebookPreBidInterstitialConfigMapper(),
    private val preBidRewardedMapper: FacebookPreBidRewardedConfigMapper = FacebookPreBidRewardedConfigMapper()
) {

    fun map(dto: AdsConfigDto?): FacebookConfig {
        val facebookConfig = dto?.networksConfig?.facebookConfig

        val preBidBannerConfig = preBidBannerMapper.map(dto)
        val preBidInterstitialConfig = preBidInterstitialMapper.map(dto)
        val preBidRewardedConfig = preBidRewardedMapper.map(dto)

        val appId: String = facebookConfig?.appId.orEmpty()
        // Example: with a non-empty app id and only rewarded enabled, the network is enabled. With
        // an empty app id it is disabled regardless of the formats.
        val isPreBidAnyEnabled = preBidBannerConfig.isEnabled ||
                preBidInterstitialConfig.isEnabled ||
                preBidRewardedConfig.isEnabled

        // Sub-configs are stored with their own flags even when the network flag is false.
        return FacebookConfigImpl(
            isEnabled = appId.isNotEmpty() && isPreBidAnyEnabled,
            appId = appId,
            preBidBannerConfig = preBidBannerConfig,
            preBidInterstitialConfig = preBidInterstitialConfig,
            preBidRewardedConfig = preBidRewardedConfig
        )
    }
}
