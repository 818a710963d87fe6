/*
 * Facebook pre-bid flags and placement ids for the interstitial and rewarded formats only.
 */
package com.lorrafen.ads.networks.facebook.config

interface FacebookPreBidConfig {
    val interPlacement: String
    val rewardedPlacement: String

    val isInterstitialEnabled: Boolean
    val isRewardedEnabled: Boolean

    /**
     * Only the two known strings match, so "banner" or any other value returns false.
     */
    fun isEnabled(adType: String): Boolean {
        return when (adType) {
            "interstitial" -> isInterstitialEnabled
            "rewarded" -> isRewardedEnabled
            else -> false
        }
    }
}
