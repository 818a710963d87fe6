/*
 * Rewarded counterpart of the interstitial mapper: it reads rewardedPlacements and passes
 * AdType.REWARDED to the base.
 */
package com.lorrafen.ads.config.mapper.networks.unity

import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto

import java.util.SortedMap

/**
 * Maps RC data to [UnityDalvaVelConfig] for [AdType.REWARDED].
 */
class UnityDalvaVelRewardedMapper :
    BaseUnityDalvaVelConfigMapper(
        adType = AdType.REWARDED
    ) {

    /**
     * Any missing link yields null, which gives an empty map and a disabled config.
     */
    override fun getPlacements(dto: AdsConfigDto?): SortedMap<Double, String>? {
        return dto?.networksConfig?.unityConfig?.dalvaVelConfig?.rewardedPlacements
    }
}
