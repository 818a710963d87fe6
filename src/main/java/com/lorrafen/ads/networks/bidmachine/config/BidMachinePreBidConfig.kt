/*
 * Per-format pre-bid flags for BidMachine, with a lookup from an ad type string to its flag.
 */
package com.lorrafen.ads.networks.bidmachine.config

interface BidMachinePreBidConfig {
    val isBannerEnabled: Boolean
    val isInterstitialEnabled: Boolean
    val isRewardedEnabled: Boolean

    /**
     * Matching is exact and case-sensitive, so "Banner" or an empty string returns false.
     */
    fun isEnabled(adType: String): Boolean {
        return when (adType) {
            "banner" -> isBannerEnabled
            "interstitial" -> isInterstitialEnabled
            "rewarded" -> isRewardedEnabled
            else -> false
        }
    }
}
