/*
 * Feeds banner bounds and fallbacks into BaseDalvaVelConfigMapper and points its getBaseDto at
 * bannerConfig.dalvaVelConfig, which the base class reads for every field it maps.
 */
package com.lorrafen.ads.config.mapper.controller.dalvavel

import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.dto.BaseDalvaVelConfigDto

private const val MIN_AUCTION_TIMEOUT_MILLIS = 150L
private const val DEFAULT_AUCTION_TIMEOUT_MILLIS = 3000L

private const val MIN_MIN_PRICE_EXCLUSIVE = 0.0
private const val DEFAULT_MIN_PRICE = 0.1

/**
 * Public, unlike its neighbours, so code outside this file can read it.
 */
const val DEFAULT_PRICE_FLOOR_STEP_BANNER = 0.1
private const val MIN_PRICE_FLOOR_STEP_EXCLUSIVE =
    0.0

/**
 * Arguments bind by position and adjacent ones share types, so a swapped pair would still compile.
 */
class BannerDalvaVelConfigMapper :
    BaseDalvaVelConfigMapper(
        AdType.BANNER,
        MIN_AUCTION_TIMEOUT_MILLIS,
        DEFAULT_AUCTION_TIMEOUT_MILLIS,
        MIN_MIN_PRICE_EXCLUSIVE,
        DEFAULT_MIN_PRICE,
        MIN_PRICE_FLOOR_STEP_EXCLUSIVE,
        DEFAULT_PRICE_FLOOR_STEP_BANNER
    ) {

    override fun getBaseDto(adsConfigDto: AdsConfigDto?): BaseDalvaVelConfigDto? {
        return adsConfigDto?.bannerConfig?.dalvaVelConfig
    }
}
