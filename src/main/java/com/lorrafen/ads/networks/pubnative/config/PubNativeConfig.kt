/*
 * Describes the PubNative network configuration, fixing its network to PUBNATIVE and deriving
 * every slot's enablement from the prebid banner config alone.
 */
package com.lorrafen.ads.networks.pubnative.config

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.networks.config.AdNetworkConfig
import com.lorrafen.ads.networks.pubnative.prebid.config.PubNativePreBidConfig

interface PubNativeConfig : AdNetworkConfig {

    override val adNetwork: AdNetwork
        get() = AdNetwork.PUBNATIVE

    /**
     * Its isEnabled flag is the only input that can make isEnabled return true.
     */
    val preBidBannerConfig: PubNativePreBidConfig

    /**
     * PubNative only serves prebid banners. Every mediator and dalvavel slot, and every other
     * prebid ad type, reports disabled.
     */
    override fun isEnabled(adType: AdType, adProvider: AdProvider): Boolean =
        when (adProvider) {
            AdProvider.MEDIATOR -> false
            AdProvider.DALVAVEL -> false
            AdProvider.PREBID -> {
                // This when has no else branch, so adding an AdType value makes this expression
                // fail to compile until it is handled.
                when (adType) {
                    AdType.BANNER -> preBidBannerConfig.isEnabled
                    AdType.INTERSTITIAL -> false
                    AdType.REWARDED -> false
                    AdType.NATIVE -> false
                }
            }
        }
}
