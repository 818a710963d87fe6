/*
 * Contract for setting the pre-bid config and requesting one bid per ad format. Each request is
 * keyed by an impression id and may complete empty.
 */
package com.lorrafen.ads.bid

import com.lorrafen.ads.analytics.AdImpressionId
import com.lorrafen.ads.bid.config.PreBidConfig

import io.reactivex.Maybe

internal interface BidManagerApi {

    fun setConfig(newConfig: PreBidConfig)

    fun loadBannerBid(impressionId: AdImpressionId): Maybe<Bid>

    fun loadInterBid(impressionId: AdImpressionId): Maybe<Bid>

    fun loadRewardedBid(impressionId: AdImpressionId): Maybe<Bid>

}
