/*
 * Updates the Facebook network entry: the app id at its top level and the banner, interstitial and
 * rewarded placements in its pre-bid block. Each constructor value is used only when
 * isNotNullOrEmpty holds for it; otherwise the existing value is kept. With all defaults the
 * entry's values stay as they were, though absent blocks are still created from defaults.
 */
package com.lorrafen.ads.config.interceptor

import com.lorrafen.SampleApi
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.dto.NetworksConfigDto
import com.lorrafen.extensions.isNotNullOrEmpty

/**
 * Helpful config interceptor, which modifies Facebook network.
 */
@SampleApi
public class FacebookConfigInterceptor(
    private val appId: String? = null,
    private val bannerPlacement: String? = null,
    private val interPlacement: String? = null,
    private val rewardedPlacement: String? = null
) : ConfigInterceptor {

    override fun intercept(config: AdsConfigDto): AdsConfigDto {
        val basePreBidConfig = config.networksConfig?.facebookConfig?.preBidConfig
            ?: NetworksConfigDto.FacebookConfigDto.PreBidConfigDto()
        // For example, setting only interPlacement changes that field and copies the banner and
        // rewarded placements from the base block.
        val preBidConfig = basePreBidConfig
            .copy(
                bannerPlacement = if (bannerPlacement.isNotNullOrEmpty) bannerPlacement else basePreBidConfig.bannerPlacement,
                interPlacement = if (interPlacement.isNotNullOrEmpty) interPlacement else basePreBidConfig.interPlacement,
                rewardedPlacement = if (rewardedPlacement.isNotNullOrEmpty) rewardedPlacement else basePreBidConfig.rewardedPlacement
            )

        val baseFacebookConfig =
            config.networksConfig?.facebookConfig ?: NetworksConfigDto.FacebookConfigDto()
        val facebookConfig = baseFacebookConfig
            .copy(
                appId = if (appId.isNotNullOrEmpty) appId else baseFacebookConfig.appId,
                preBidConfig = preBidConfig
            )

        return config.copy(
            networksConfig = (config.networksConfig ?: NetworksConfigDto())
                .copy(facebookConfig = facebookConfig)
        )
    }
}
