package com.lorrafen.ads.networks.adcolony.config

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.networks.config.AdNetworkConfig

interface AdColonyConfig : AdNetworkConfig {

    override val adNetwork: AdNetwork
        get() = AdNetwork.ADCOLONY

    /**
     * Whether provider is enabled in global sense.
     * When `false` means that provider is completely disabled
     * for all ad types and ad providers in the application.
     */
    val isEnabled: Boolean

    /**
     * AdColony - application id.
     */
    val appId: String

    /**
     * AdColony - interstitial zone id.
     */
    val interstitialZoneId: String

    /**
     * AdColony - rewarded zone id.
     */
    val rewardedZoneId: String

    /**
     * Reports every ad type and provider as disabled, whatever the global isEnabled flag says.
     */
    override fun isEnabled(
        adType: AdType,
        adProvider: AdProvider
    ): Boolean = false
}
