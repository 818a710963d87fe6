/*
 * Feeds interstitial bounds and fallbacks into BaseDalvaVelConfigMapper and points its getBaseDto
 * at interstitialConfig.dalvaVelConfig, which the base class reads for every mapped field.
 */
package com.lorrafen.ads.config.mapper.controller.dalvavel

import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.dto.BaseDalvaVelConfigDto

private const val MIN_AUCTION_TIMEOUT_MILLIS = 150L
/**
 * Fallback timeout, set well above the 150 minimum that the base class passes to validate as the
 * lower bound.
 */
private const val DEFAULT_AUCTION_TIMEOUT_MILLIS = 10000L

private const val MIN_MIN_PRICE_EXCLUSIVE = 0.0
private const val DEFAULT_MIN_PRICE = 2.0

const val DEFAULT_PRICE_FLOOR_STEP_INTER = 1.0
private const val MIN_PRICE_FLOOR_STEP_EXCLUSIVE =
    0.0

/**
 * Arguments bind by position and adjacent ones share types, so a swapped pair would still compile.
 */
class InterstitialDalvaVelConfigMapper :
    BaseDalvaVelConfigMapper(
        AdType.INTERSTITIAL,
        MIN_AUCTION_TIMEOUT_MILLIS,
        DEFAULT_AUCTION_TIMEOUT_MILLIS,
        MIN_MIN_PRICE_EXCLUSIVE,
        DEFAULT_MIN_PRICE,
        MIN_PRICE_FLOOR_STEP_EXCLUSIVE,
        DEFAULT_PRICE_FLOOR_STEP_INTER
    ) {

    override fun getBaseDto(adsConfigDto: AdsConfigDto?): BaseDalvaVelConfigDto? {
        return adsConfigDto?.interstitialConfig?.dalvaVelConfig
    }
}
