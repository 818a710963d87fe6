/*
 * Supplies banner fallbacks and the first-attempt timeout floor to BasePreBidConfigMapper and
 * points getBaseDto at bannerConfig.preBidConfig.
 */
package com.lorrafen.ads.config.mapper.controller.prebid

import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.dto.BasePreBidConfigDto

private const val DEFAULT_MIN_PRICE = 0.01f
private const val DEFAULT_FIRST_ATTEMPT_ENABLED = false
private const val DEFAULT_FIRST_ATTEMPT_TIMEOUT = 1000L

private const val MIN_FIRST_ATTEMPT_TIMEOUT = 500L

/**
 * Positional arguments follow the base order: ad type, min price, first-attempt flag, fallback
 * timeout, then minimum timeout.
 */
class BannerPreBidConfigMapper : BasePreBidConfigMapper(
    AdType.BANNER,
    DEFAULT_MIN_PRICE,
    DEFAULT_FIRST_ATTEMPT_ENABLED,
    DEFAULT_FIRST_ATTEMPT_TIMEOUT,
    MIN_FIRST_ATTEMPT_TIMEOUT
) {

    override fun getBaseDto(adsConfigDto: AdsConfigDto?): BasePreBidConfigDto? {
        return adsConfigDto?.bannerConfig?.preBidConfig
    }
}
