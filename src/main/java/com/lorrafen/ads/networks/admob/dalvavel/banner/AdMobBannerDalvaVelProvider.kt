package com.lorrafen.ads.networks.admob.dalvavel.banner

import com.lorrafen.ads.networks.admob.AdMobWrapper
import com.lorrafen.ads.networks.admob.dalvavel.BaseRalneLiaProvider
import com.lorrafen.ads.networks.admob.dalvavel.config.RalneLiaConfig

/**
 * AdMob related logic.
 */
internal class AdMobBannerDalvaVelProvider(
    adMobWrapper: AdMobWrapper
) : BaseRalneLiaProvider(adMobWrapper) {

    /**
     * This is read on every access, so it always reflects the wrapper's current
     * dalvaVelBannerConfig.
     */
    override val config: RalneLiaConfig
        get() = adMobWrapper.config.dalvaVelBannerConfig
}
