/*
 * Supplies rewarded fallbacks and the first-attempt timeout floor to BasePreBidConfigMapper and
 * points getBaseDto at rewardedConfig.preBidConfig.
 */
package com.lorrafen.ads.config.mapper.controller.prebid

import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.dto.BasePreBidConfigDto

private const val DEFAULT_MIN_PRICE = 0.01f
private const val DEFAULT_FIRST_ATTEMPT_ENABLED = false
private const val DEFAULT_FIRST_ATTEMPT_TIMEOUT = 2000L

/**
 * Every value here equals its interstitial counterpart, but the two files hold separate copies, so
 * changing one does not change the other.
 */
private const val MIN_FIRST_ATTEMPT_TIMEOUT = 500L

class RewardedPreBidConfigMapper : BasePreBidConfigMapper(
    AdType.REWARDED,
    DEFAULT_MIN_PRICE,
    DEFAULT_FIRST_ATTEMPT_ENABLED,
    DEFAULT_FIRST_ATTEMPT_TIMEOUT,
    MIN_FIRST_ATTEMPT_TIMEOUT
) {

    override fun getBaseDto(adsConfigDto: AdsConfigDto?): BasePreBidConfigDto? {
        return adsConfigDto?.rewardedConfig?.preBidConfig
    }
}
