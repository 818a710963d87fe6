package com.lorrafen.ads.config.mapper.networks.admob

import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import java.util.SortedMap

/**
 * Converts dto to config instance, validates on the go.
 */
class RalneLiaInterstitialMapper :
    BaseRalneLiaConfigMapper(AdType.INTERSTITIAL) {

    /**
     * Returns null if any level is absent, which the base class treats as no ad units.
     */
    override fun AdsConfigDto?.getAdUnitIds(): SortedMap<Double, String>? {
        return this?.networksConfig?.adMobConfig?.dalvaVelConfig?.interstitialAdUnitIds
    }
}
