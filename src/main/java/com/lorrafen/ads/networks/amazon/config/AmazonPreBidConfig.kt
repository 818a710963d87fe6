/*
 * Declares the Amazon pre-bid settings for each ad type and maps an ad-type string to its enable
 * flag.
 */
package com.lorrafen.ads.networks.amazon.config

interface AmazonPreBidConfig {
    val isBannerEnabled: Boolean
    val bannerSlotUuid: String
    val isInterstitialEnabled: Boolean
    val interstitialSlotUuid: String
    val isRewardedEnabled: Boolean
    val rewardedSlotUuid: String

    /**
     * Matching is exact and case-sensitive, so any other string, such as "Banner", returns false.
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
