/*
 * Describes AdMob settings as per-ad-type DALVAVEL sub-configs plus a top-level flag, and decides
 * whether AdMob serves a given ad type and provider. The network is fixed to ADMOB, and empty()
 * builds a default instance through AdMobConfigMapper.
 */
package com.lorrafen.ads.networks.admob.config

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.mapper.networks.admob.AdMobConfigMapper
import com.lorrafen.ads.networks.admob.dalvavel.config.RalneLiaConfig
import com.lorrafen.ads.networks.config.AdNetworkConfig

interface AdMobConfig : AdNetworkConfig {

    override val adNetwork: AdNetwork
        get() = AdNetwork.ADMOB

    /**
     * One RalneLiaConfig per DALVAVEL ad type; only their isEnabled flags are read in this file.
     */
    val dalvaVelBannerConfig: RalneLiaConfig
    val dalvaVelInterstitialConfig: RalneLiaConfig
    val dalvaVelRewardedConfig: RalneLiaConfig

    val isEnabled: Boolean

    /**
     * Only DALVAVEL can enable AdMob, and then per ad type. PREBID, MEDIATOR and NATIVE always
     * return false. The top-level isEnabled flag is not consulted here.
     */
    override fun isEnabled(adType: AdType, adProvider: AdProvider): Boolean {
        // Exhaustive when with no else branch: a new provider or ad type must be handled here
        // before this compiles.
        return when (adProvider) {
            AdProvider.PREBID -> false
            AdProvider.DALVAVEL -> {
                when (adType) {
                    AdType.BANNER -> dalvaVelBannerConfig.isEnabled
                    AdType.INTERSTITIAL -> dalvaVelInterstitialConfig.isEnabled
                    AdType.REWARDED -> dalvaVelRewardedConfig.isEnabled
                    // NATIVE has no DALVAVEL sub-config, so it is never enabled here.
                    AdType.NATIVE -> false
                }
            }
            AdProvider.MEDIATOR -> false
        }
    }

    companion object {
        /**
         * Passes no source data to the mapper, so the defaults come from how that mapper treats
         * null.
         */
        fun empty(): AdMobConfig = AdMobConfigMapper().map(null)
    }
}
