/*
 * Derives BidMachine's pre-bid enabled flags for the three formats by asking the shared pre-bid
 * helpers about "bidmachine". No slot or placement ids are read, so the flags rest only on those
 * helpers, including when dto is null.
 */
package com.lorrafen.ads.config.mapper.networks.bidmachine

import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapper.isBannerPreBidEnabled
import com.lorrafen.ads.config.mapper.isInterstitialPreBidEnabled
import com.lorrafen.ads.config.mapper.isRewardedPreBidEnabled
import com.lorrafen.ads.networks.bidmachine.config.BidMachinePreBidConfig
import com.lorrafen.ads.networks.bidmachine.config.BidMachinePreBidConfigImpl

class BidMachinePreBidConfigMapper {

    /**
     * Convert [AdsConfigDto] to [BidMachinePreBidConfig]
     */
    fun map(dto: AdsConfigDto?): BidMachinePreBidConfig {
        val adNetwork = "bidmachine"

        val isBannerEnabled = dto.isBannerPreBidEnabled(adNetwork)

        val isInterstitialEnabled = dto.isInterstitialPreBidEnabled(adNetwork)

        val isRewardedEnabled = dto.isRewardedPreBidEnabled(adNetwork)

        // Named arguments keep each flag bound to its format whatever the constructor's parameter
        // order is.
        return BidMachinePreBidConfigImpl(
            isBannerEnabled = isBannerEnabled,
            isInterstitialEnabled = isInterstitialEnabled,
            isRewardedEnabled = isRewardedEnabled,
        )
    }
}
