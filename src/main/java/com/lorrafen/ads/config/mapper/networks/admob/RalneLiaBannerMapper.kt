package com.lorrafen.ads.config.mapper.networks.admob

import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import java.util.SortedMap

/**
 * Converts dto to config instance, validates on the go.
 */
class RalneLiaBannerMapper :
    BaseRalneLiaConfigMapper(AdType.BANNER) {

    /**
     * Null when any level is missing; the base mapper then uses an empty map.
     */
    override fun AdsConfigDto?.getAdUnitIds(): SortedMap<Double, String>? {
        return this?.networksConfig?.adMobConfig?.dalvaVelConfig?.bannerAdUnitIds
    }
}
