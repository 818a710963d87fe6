package com.lorrafen.ads.config.mapper.networks.miterix

import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import java.util.NavigableMap

class MiterixDalvaVelBannerMapper :
    BaseMiterixDalvaVelConfigMapper(AdType.BANNER) {

    /**
     * May return null; the base mapper treats that as no spots and disables banner dalvavel.
     */
    override fun getSpots(dto: AdsConfigDto?): NavigableMap<Double, String>? {
        return dto?.networksConfig?.miterixConfig?.dalvaVelConfig?.bannerSpots
    }
}
