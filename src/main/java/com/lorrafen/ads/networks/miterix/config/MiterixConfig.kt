/*
 * Describes Miterix settings as a master flag plus one DalvaVel config per served format, and
 * answers, per ad type and provider, whether ads are enabled.
 */
package com.lorrafen.ads.networks.miterix.config

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.networks.config.AdNetworkConfig
import com.lorrafen.ads.networks.miterix.dalvavel.config.MiterixDalvaVelConfig

/**
 * Miterix settings serve only post-bid banner and interstitial; every other provider and ad
 * type is reported as disabled.
 */
interface MiterixConfig : AdNetworkConfig {

    override val adNetwork: AdNetwork
        get() = AdNetwork.MITERIX

    val isEnabled: Boolean
    val dalvaVelBannerConfig: MiterixDalvaVelConfig
    val dalvaVelInterstitialConfig: MiterixDalvaVelConfig

    /**
     * The nested when expressions must cover every provider and ad type, so a new enum value stops
     * compilation here; only DALVAVEL banner and interstitial can return true, each read from its
     * own config.
     */
    override fun isEnabled(
        adType: AdType,
        adProvider: AdProvider
    ): Boolean = when (adProvider) {
        AdProvider.MEDIATOR,
        AdProvider.PREBID -> false
        AdProvider.DALVAVEL -> when (adType) {
            AdType.BANNER -> dalvaVelBannerConfig.isEnabled
            AdType.INTERSTITIAL -> dalvaVelInterstitialConfig.isEnabled
            AdType.REWARDED,
            AdType.NATIVE -> false
        }
    }
}
