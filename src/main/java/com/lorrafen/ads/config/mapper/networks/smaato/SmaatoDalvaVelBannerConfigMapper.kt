/*
 * Gives the DalvaVel base mapper the banner price-to-id map; a null at any level yields null,
 * which the base turns into a disabled config.
 */
package com.lorrafen.ads.config.mapper.networks.smaato

import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto

import java.util.NavigableMap

class SmaatoDalvaVelBannerConfigMapper :
    BaseSmaatoDalvaVelBannerConfigMapper(AdType.BANNER) {

    override fun getAdSpaceIds(dto: AdsConfigDto?): NavigableMap<Double, String>? {
        return dto?.networksConfig?.smaatoConfig?.dalvaVelConfig?.bannerAdSpaceIds
    }

}
