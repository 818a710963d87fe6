package com.lorrafen.ads.config.mapper.networks.admob

import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import java.util.SortedMap

/**
 * Converts dto to config instance, validates on the go.
 */
class RalneLiaRewardedMapper :
    BaseRalneLiaConfigMapper(AdType.REWARDED) {

    /**
     * Missing config at any level yields null, so rewarded dalvavel ends up disabled.
     */
    override fun AdsConfigDto?.getAdUnitIds(): SortedMap<Double, String>? {
        return this?.networksConfig?.adMobConfig?.dalvaVelConfig?.rewardedAdUnitIds
    }
}
