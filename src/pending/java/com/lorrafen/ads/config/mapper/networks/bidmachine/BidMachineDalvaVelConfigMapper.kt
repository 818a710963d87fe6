/*
 * Derives BidMachine's post-bid enabled flags for banner, interstitial and rewarded only from the
 * shared helpers called with "bidmachine". There is no ad unit list to check, so a null dto
 * depends entirely on those helpers.
 */
package com.lorrafen.ads.config.mapper.networks.bidmachine

import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapper.isBannerDalvaVelEnabled
import com.lorrafen.ads.config.mapper.isInterstitialDalvaVelEnabled
import com.lorrafen.ads.config.mapper.isRewardedDalvaVelEnabled
import com.lorrafen.ads.networks.bidmachine.config.BidMachineDalvaVelConfig
import com.lorrafen.ads.networks.bidmachine.config.BidMachineDalvaVelConfigImpl

class BidMachineDalvaVelConfigMapper {

    /**
     * Convert [AdsConfigDto] to [BidMachineDalvaVelConfig]
     */
    fun map(dto: AdsConfigDto?): BidMachineDalvaVelConfig {
        val adNetwork = "bidmachine"

        val isBannerEnabled = dto.isBannerDalvaVelEnabled(adNetwork)

        val isInterstitialEnabled = dto.isInterstitialDalvaVelEnabled(adNetwork)

        val isRewardedEnabled = dto.isRewardedDalvaVelEnabled(adNetwork)

        // Arguments are positional, so the banner, interstitial, rewarded order must match the
        // constructor's parameters.
        return BidMachineDalvaVelConfigImpl(
            isBannerEnabled,
            isInterstitialEnabled,
            isRewardedEnabled
        )
    }

}
