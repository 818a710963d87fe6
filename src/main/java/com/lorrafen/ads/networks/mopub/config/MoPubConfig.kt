/*
 * Models MoPub settings as one mediator config and one attempt timeout per ad type, and always
 * reports MoPub as the network. A caller asks isEnabled, which accepts only the mediator provider
 * and then reads the enabled flag of the mediator config matching the ad type; implementers supply
 * partner checks.
 */
package com.lorrafen.ads.networks.mopub.config

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.mapper.networks.mopub.MoPubConfigMapper
import com.lorrafen.ads.networks.config.AdNetworkConfig
import com.lorrafen.ads.networks.mopub.mediator.config.MoPubMediatorConfig

interface MoPubConfig : AdNetworkConfig {

    override val adNetwork: AdNetwork
        get() = AdNetwork.MOPUB

    val bannerMediatorConfig: MoPubMediatorConfig

    val interMediatorConfig: MoPubMediatorConfig

    val rewardedMediatorConfig: MoPubMediatorConfig

    val nativeMediatorConfig: MoPubMediatorConfig

    val bannerAttemptTimeoutMillis: Long

    val interAttemptTimeoutMillis: Long

    val rewardedAttemptTimeoutMillis: Long

    val nativeAdAttemptTimeoutMillis: Long

    /**
     * Any provider other than MEDIATOR yields false, so a BANNER request through another provider
     * is off even when bannerMediatorConfig is enabled.
     */
    override fun isEnabled(adType: AdType, adProvider: AdProvider): Boolean = when (adProvider) {
        AdProvider.MEDIATOR -> isMopubEnabled(adType)
        else -> false
    }

    /**
     * Check whether MoPub networks is enabled for given [AdType]
     */
    private fun isMopubEnabled(adType: AdType): Boolean = when (adType) {
        // This when has no else branch, so a new AdType value will not compile until it is mapped
        // to a mediator config here.
        AdType.BANNER -> bannerMediatorConfig.isEnabled
        AdType.INTERSTITIAL -> interMediatorConfig.isEnabled
        AdType.REWARDED -> rewardedMediatorConfig.isEnabled
        AdType.NATIVE -> nativeMediatorConfig.isEnabled
    }

    fun isPartnerEnabled(adNetwork: AdNetwork): Boolean

    companion object {
        /**
         * Returns an empty MoPub SDK configuration.
         */
        fun empty(): MoPubConfig {
            // Builds the config by passing null to MoPubConfigMapper, so that mapper's null
            // handling decides the defaults.
            return MoPubConfigMapper().map(null)
        }
    }
}
