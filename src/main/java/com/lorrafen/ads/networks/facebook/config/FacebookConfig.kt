package com.lorrafen.ads.networks.facebook.config

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.networks.config.AdNetworkConfig
import com.lorrafen.ads.networks.facebook.prebid.config.FacebookPreBidConfig

/**
 * External config to be provided by network.
 */
interface FacebookConfig : AdNetworkConfig {

    override val adNetwork: AdNetwork
        get() = AdNetwork.FACEBOOK

    val isEnabled: Boolean

    val appId: String
    val preBidBannerConfig: FacebookPreBidConfig
    val preBidInterstitialConfig: FacebookPreBidConfig
    val preBidRewardedConfig: FacebookPreBidConfig

    /**
     * Only PREBID gives a per-type answer, taken from that type's PreBid config. NATIVE, MEDIATOR
     * and DALVAVEL are always false. The isEnabled property is not checked here.
     */
    override fun isEnabled(adType: AdType, adProvider: AdProvider): Boolean {
        return when (adProvider) {
            AdProvider.PREBID -> {
                when (adType) {
                    AdType.BANNER -> preBidBannerConfig.isEnabled
                    AdType.INTERSTITIAL -> preBidInterstitialConfig.isEnabled
                    AdType.REWARDED -> preBidRewardedConfig.isEnabled
                    AdType.NATIVE -> false
                }
            }
            AdProvider.MEDIATOR -> false
            AdProvider.DALVAVEL -> false
        }
    }
}
