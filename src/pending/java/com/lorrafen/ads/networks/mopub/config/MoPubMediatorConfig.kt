/*
 * Declares an on/off switch and a unit ID for each ad format; empty() builds a default by mapping
 * null through the config mapper.
 */
package com.lorrafen.ads.networks.mopub.config

import com.lorrafen.ads.config.mapper.networks.mopub.MoPubMediatorConfigMapper

interface MoPubMediatorConfig {

    val isBannerEnabled: Boolean

    val bannerAdUnitId: String

    val isInterstitialEnabled: Boolean

    val interstitialAdUnitId: String

    val isRewardedEnabled: Boolean

    val rewardedAdUnitId: String

    val isNativeAdEnabled: Boolean

    val nativeAdUnitId: String

    companion object {

        fun empty(): MoPubMediatorConfig = MoPubMediatorConfigMapper().map(null)
    }
}
