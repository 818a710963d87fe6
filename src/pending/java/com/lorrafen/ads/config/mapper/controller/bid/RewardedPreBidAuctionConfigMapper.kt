/*
 * Supplies the rewarded ad type and its defaults (150 ms minimum auction timeout, 500 ms auction
 * timeout, 10 s maximum adaptive timeout, 0.01 minimum price) to BaseBidAuctionConfigMapper, which
 * performs all of the mapping.
 */
package com.lorrafen.ads.config.mapper.controller.bid

import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.dto.BasePreBidConfigDto

private const val MIN_AUCTION_TIMEOUT_MILLIS = 150L
private const val DEFAULT_AUCTION_TIMEOUT_MILLIS = 500L
private const val DEFAULT_MAX_ADAPTIVE_AUCTION_TIMEOUT_MILLIS = 10_000L
private const val DEFAULT_MIN_PRICE = 0.01f

class RewardedPreBidAuctionConfigMapper : BaseBidAuctionConfigMapper(
    adType = AdType.REWARDED,
    minAuctionTimeoutMillis = MIN_AUCTION_TIMEOUT_MILLIS,
    defaultAuctionTimeoutMillis = DEFAULT_AUCTION_TIMEOUT_MILLIS,
    defaultMaxAdaptiveAuctionTimeoutMillis = DEFAULT_MAX_ADAPTIVE_AUCTION_TIMEOUT_MILLIS,
    defaultMinPrice = DEFAULT_MIN_PRICE
) {

    /**
     * A null dto or a missing rewarded section gives null, and each base getter then passes this
     * on with its default.
     */
    override fun getBaseDto(dto: AdsConfigDto?): BasePreBidConfigDto? {
        return dto?.rewardedConfig?.preBidConfig
    }
}
