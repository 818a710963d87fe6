package com.lorrafen.ads.networks.unity.config

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.networks.config.AdNetworkConfig
import com.lorrafen.ads.networks.unity.dalvavel.config.UnityDalvaVelConfig

interface UnityConfig : AdNetworkConfig {

    val isEnabled: Boolean
    val dalvaVelInterstitialConfig: UnityDalvaVelConfig
    val dalvaVelRewardedConfig: UnityDalvaVelConfig

    override val adNetwork: AdNetwork
        get() = AdNetwork.UNITY

    /**
     * Both whens cover every enum value without else, so a new AdProvider or AdType must be
     * handled here. Only dalvavel interstitial and rewarded can be on.
     */
    override fun isEnabled(adType: AdType, adProvider: AdProvider): Boolean {
        return when (adProvider) {
            AdProvider.MEDIATOR -> false
            AdProvider.PREBID -> false //Has no prebid
            AdProvider.DALVAVEL -> when (adType) {
                AdType.BANNER -> false
                AdType.INTERSTITIAL -> dalvaVelInterstitialConfig.isEnabled
                AdType.NATIVE -> false
                AdType.REWARDED -> dalvaVelRewardedConfig.isEnabled
            }
        }
    }
}
