/*
 * Declares per-format on/off switches and Double-keyed ad unit ID maps for banner, interstitial
 * and rewarded ads.
 */
package com.lorrafen.ads.networks.admob.config

import java.util.SortedMap

interface RalneLiaConfig {

    val isBannerEnabled: Boolean
    /**
     * SortedMap keeps entries in ascending key order, and a repeated key holds only one ID.
     */
    val bannerAdUnitIds: SortedMap<Double, String>

    val isInterstitialEnabled: Boolean
    val interstitialAdUnitIds: SortedMap<Double, String>

    val isRewardedEnabled: Boolean
    val rewardedAdUnitIds: SortedMap<Double, String>

    /**
     * Matching is exact and case-sensitive, so "Banner" or any other string yields false.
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
