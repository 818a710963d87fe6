package com.lorrafen.ads.networks.smaato.config

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.networks.config.AdNetworkConfig
import com.lorrafen.ads.networks.smaato.dalvavel.config.SmaatoDalvaVelConfig
import com.lorrafen.ads.networks.smaato.prebid.config.SmaatoPreBidConfig

interface SmaatoConfig : AdNetworkConfig {

    override val adNetwork: AdNetwork
        get() = AdNetwork.SMAATO

    /**
     * Smaato post bid banner config.
     */
    val dalvaVelBannerConfig: SmaatoDalvaVelConfig

    /**
     * Smaato pre bid banner config.
     */
    val preBidBannerConfig: SmaatoPreBidConfig

    /**
     * Get enabled state of the ad network.
     */
    override fun isEnabled(adType: AdType, adProvider: AdProvider): Boolean {
        // Smaato serves only banners. Prebid and dalvavel each follow their own config, and
        // mediator is always off. The when has no else, so adding an AdType or AdProvider value
        // fails to compile until it is handled here.
        return when (adProvider) {
            AdProvider.PREBID -> when (adType) {
                AdType.REWARDED,
                AdType.INTERSTITIAL,
                AdType.NATIVE -> false
                AdType.BANNER -> preBidBannerConfig.isEnabled
            }
            AdProvider.DALVAVEL -> when (adType) {
                AdType.REWARDED,
                AdType.INTERSTITIAL,
                AdType.NATIVE -> false
                AdType.BANNER -> dalvaVelBannerConfig.isEnabled
            }
            AdProvider.MEDIATOR -> false
        }
    }
}
