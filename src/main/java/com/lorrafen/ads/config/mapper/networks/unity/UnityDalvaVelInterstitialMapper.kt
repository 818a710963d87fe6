/*
 * Supplies the interstitial placement map to the shared Unity DalvaVel mapping, which handles key
 * conversion and the enabled check.
 */
package com.lorrafen.ads.config.mapper.networks.unity

import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto

import java.util.SortedMap

/**
 * Maps RC data to [UnityDalvaVelConfig] for [AdType.INTERSTITIAL].
 */
class UnityDalvaVelInterstitialMapper :
    BaseUnityDalvaVelConfigMapper(
        adType = AdType.INTERSTITIAL
    ) {

    /**
     * Returns null if any link is missing, which the base turns into an empty map.
     */
    override fun getPlacements(dto: AdsConfigDto?): SortedMap<Double, String>? {
        return dto?.networksConfig?.unityConfig?.dalvaVelConfig?.interstitialPlacements
    }
}
