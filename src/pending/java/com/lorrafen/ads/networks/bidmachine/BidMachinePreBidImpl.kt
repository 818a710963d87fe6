/*
 * Implements BidMachinePreBid by delegating all BidMachineWrapper members to the passed wrapper
 * and answering isEnabled from that wrapper's current pre-bid config.
 */
package com.lorrafen.ads.networks.bidmachine

import com.lorrafen.ads.log.AdsLog
import com.lorrafen.ads.networks.bidmachine.config.BidMachinePreBidConfig

internal class BidMachinePreBidImpl(private val bidMachineWrapper: BidMachineWrapper) :
    BidMachinePreBid, BidMachineWrapper by bidMachineWrapper {

    // Read on every access so a replaced config is picked up
    private val preBidConfig: BidMachinePreBidConfig
        get() = bidMachineWrapper.config.preBidConfig

    /**
     * Only "banner", "interstitial" and "rewarded" map to config flags.
     */
    override fun isEnabled(adType: String): Boolean {
        return when (adType) {
            "banner" -> preBidConfig.isBannerEnabled
            "interstitial" -> preBidConfig.isInterstitialEnabled
            "rewarded" -> preBidConfig.isRewardedEnabled
            else -> {
                // An unknown type such as "video" logs a warning before returning false, unlike
                // the silent fallback in the DalvaVel check.
                AdsLog.w("[BidMachinePreBid] isEnabled unknown adType: $adType")
                false
            }
        }
    }
}
