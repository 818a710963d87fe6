/*
 * Gives the shared BaseRalneLiaProvider logic the interstitial DalvaVel config, read from the
 * wrapper's config on each access rather than cached.
 */
package com.lorrafen.ads.networks.admob.dalvavel.interstitial

import com.lorrafen.ads.networks.admob.AdMobWrapper
import com.lorrafen.ads.networks.admob.dalvavel.BaseRalneLiaProvider
import com.lorrafen.ads.networks.admob.dalvavel.config.RalneLiaConfig

internal class AdMobInterstitialDalvaVelProvider(
    adMobWrapper: AdMobWrapper
) : BaseRalneLiaProvider(adMobWrapper) {

    override val config: RalneLiaConfig
        get() = adMobWrapper.config.dalvaVelInterstitialConfig
}
