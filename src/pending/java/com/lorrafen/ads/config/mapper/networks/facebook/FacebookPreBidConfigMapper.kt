/*
 * Maps the Facebook pre-bid section to interstitial and rewarded placements and flags; no banner
 * settings are produced. Each placement falls back to an empty string when the dto, section or
 * field is null. A format is enabled only when its placement is non-empty and the shared pre-bid
 * helper approves "facebook", and && skips that helper for an empty placement.
 */
package com.lorrafen.ads.config.mapper.networks.facebook

import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.dto.NetworksConfigDto
import com.lorrafen.ads.config.mapper.isInterstitialPreBidEnabled
import com.lorrafen.ads.config.mapper.isRewardedPreBidEnabled
import com.lorrafen.ads.networks.facebook.config.FacebookPreBidConfig
import com.lorrafen.ads.networks.facebook.config.FacebookPreBidConfigImpl

class FacebookPreBidConfigMapper {

    /**
     * Convert [AdsConfigDto] to [FacebookPreBidConfig].
     */
    fun map(dto: AdsConfigDto?): FacebookPreBidConfig {
        val preBidConfigDto: NetworksConfigDto.FacebookConfigDto.PreBidConfigDto? =
            dto?.networksConfig?.facebookConfig?.preBidConfig

        val placementInter = preBidConfigDto?.interPlacement ?: ""
        val placementRewarded = preBidConfigDto?.rewardedPlacement ?: ""
        val adNetwork = "facebook"

        val isInterstitialEnabled = (placementInter.isNotEmpty() &&
                dto.isInterstitialPreBidEnabled(adNetwork))

        val isRewardedEnabled = (placementRewarded.isNotEmpty() &&
                dto.isRewardedPreBidEnabled(adNetwork))

        // Placements become the unit ids even when they are empty and their format is disabled.
        return FacebookPreBidConfigImpl(
            isInterstitialEnabled = isInterstitialEnabled,
            interstitialUnitId = placementInter,
            isRewardedEnabled = isRewardedEnabled,
            rewardedUnitId = placementRewarded
        )
    }
}
