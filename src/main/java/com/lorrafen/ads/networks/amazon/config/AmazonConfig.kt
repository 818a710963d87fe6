/*
 * Settings for the Amazon network: an on/off switch, an app key, per-slot price overrides and
 * pre-bid configs for banner, interstitial and rewarded ads. isEnabled(adType, adProvider) can
 * return true only for the PREBID provider, and then it uses the matching pre-bid config. Native
 * ads are never enabled.
 */
package com.lorrafen.ads.networks.amazon.config

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.networks.amazon.prebid.config.AmazonPreBidConfig
import com.lorrafen.ads.networks.config.AdNetworkConfig

interface AmazonConfig : AdNetworkConfig {

    override val adNetwork: AdNetwork
        get() = AdNetwork.AMAZON

    val isEnabled: Boolean
    val appKey: String
    val slotPrices: Map<String, Float>

    val preBidBannerConfig: AmazonPreBidConfig
    val preBidInterstitialConfig: AmazonPreBidConfig
    val preBidRewardedConfig: AmazonPreBidConfig

    override fun isEnabled(adType: AdType, adProvider: AdProvider): Boolean {
        if (adProvider == AdProvider.PREBID) {
            return when (adType) {
                AdType.BANNER -> preBidBannerConfig.isEnabled
                AdType.INTERSTITIAL -> preBidInterstitialConfig.isEnabled
                AdType.REWARDED -> preBidRewardedConfig.isEnabled
                AdType.NATIVE -> false
            }
        }
        return false
    }
}
