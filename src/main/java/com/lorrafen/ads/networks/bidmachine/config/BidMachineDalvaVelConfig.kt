/*
 * Per-format on/off flags for BidMachine, with a lookup from an ad type string to its flag.
 */
package com.lorrafen.ads.networks.bidmachine.config

interface BidMachineDalvaVelConfig {
    val isBannerEnabled: Boolean
    val isInterstitialEnabled: Boolean
    val isRewardedEnabled: Boolean

    /**
     * Matching is exact and case-sensitive, and any other string gives false.
     */
    fun isEnabled(adType: String): Boolean {
        return when (adType) {
            "interstitial" -> isInterstitialEnabled
            "rewarded" -> isRewardedEnabled
            "banner" -> isBannerEnabled
            else -> false
        }
    }
}
