/*
 * Turns the Amazon pre-bid section of the remote config into per-format slot UUIDs and enabled
 * flags. A format is enabled only when its UUID is non-empty and the shared pre-bid helper
 * approves "amazon" for it. Because of &&, the helper is not consulted for an empty UUID. Empty
 * UUIDs are still passed on, alongside a false flag.
 */
package com.lorrafen.ads.config.mapper.networks.amazon

import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.dto.NetworksConfigDto
import com.lorrafen.ads.config.mapper.isBannerPreBidEnabled
import com.lorrafen.ads.config.mapper.isInterstitialPreBidEnabled
import com.lorrafen.ads.config.mapper.isRewardedPreBidEnabled
import com.lorrafen.ads.networks.amazon.config.AmazonPreBidConfig
import com.lorrafen.ads.networks.amazon.config.AmazonPreBidConfigImpl

class AmazonPreBidConfigMapper {

    /**
     * Convert [AdsConfigDto] to [AmazonPreBidConfig].
     */
    fun map(dto: AdsConfigDto?): AmazonPreBidConfig {
        val preBidConfigDto: NetworksConfigDto.AmazonConfigDto.AmazonPreBidConfigDto? =
            dto?.networksConfig?.amazonConfig?.preBidConfig

        // A null dto, a null section or a null field all end up as the empty string here.
        val slotUuidBanner = preBidConfigDto?.bannerSlotUuid ?: ""
        val slotUuidInterstitial = preBidConfigDto?.interstitialSlotUuid ?: ""
        val slotUuidRewarded = preBidConfigDto?.rewardedSlotUuid ?: ""

        val adNetwork = "amazon"

        val isBannerEnabled = (slotUuidBanner.isNotEmpty() &&
                dto.isBannerPreBidEnabled(adNetwork))

        val isInterstitialEnabled = (slotUuidInterstitial.isNotEmpty() &&
                dto.isInterstitialPreBidEnabled(adNetwork))

        val isRewardedEnabled = (slotUuidRewarded.isNotEmpty() &&
                dto.isRewardedPreBidEnabled(adNetwork))

        return AmazonPreBidConfigImpl(
            isBannerEnabled = isBannerEnabled,
            bannerSlotUuid = slotUuidBanner,
            isInterstitialEnabled = isInterstitialEnabled,
            interstitialSlotUuid = slotUuidInterstitial,
            isRewardedEnabled = isRewardedEnabled,
            rewardedSlotUuid = slotUuidRewarded
        )
    }
}
