package com.lorrafen.ads.bid

import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.bid.config.PreBidConfig
import io.reactivex.Single

/**
 * Entry point for pre-bidding. Assigning config can switch bidding off, back on, or update it in
 * place.
 */
internal interface BidManager {

    /**
     * [PreBidConfig] for current AdType.
     */
    public var config: PreBidConfig

    /**
     * Request bid.
     * @param impressionId - identifier of current impression. Used for logging only.
     * @return result of auction. [BidManagerResult.Fail] if no bid has been found.
     */
    public fun loadBid(impressionId: ImpressionId): Single<out BidManagerResult>

}
