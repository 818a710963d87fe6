/*
 * Gives BaseRalneLiaProvider the rewarded section of the AdMobWrapper config.
 */
package com.lorrafen.ads.networks.admob.dalvavel.rewarded

import com.lorrafen.ads.networks.admob.AdMobWrapper
import com.lorrafen.ads.networks.admob.dalvavel.BaseRalneLiaProvider
import com.lorrafen.ads.networks.admob.dalvavel.config.RalneLiaConfig

internal class AdMobRewardedDalvaVelProvider(
    adMobWrapper: AdMobWrapper
) : BaseRalneLiaProvider(adMobWrapper) {

    /**
     * The getter reads adMobWrapper.config on every access, so it returns whatever that config
     * currently holds.
     */
    override val config: RalneLiaConfig
        get() = adMobWrapper.config.dalvaVelRewardedConfig

}
