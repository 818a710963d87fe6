package com.lorrafen.ads.config.mapper.networks.miterix

import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import java.util.NavigableMap

class MiterixDalvaVelInterstitialMapper :
    BaseMiterixDalvaVelConfigMapper(AdType.INTERSTITIAL) {

    /**
     * A null result becomes an empty price map in the base mapper, so interstitial dalvavel stays
     * disabled.
     */
    override fun getSpots(dto: AdsConfigDto?): NavigableMap<Double, String>? {
        return dto?.networksConfig?.miterixConfig?.dalvaVelConfig?.interstitialSpots
    }
}
