package com.lorrafen.ads.bid

import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.bid.config.PreBidConfig
import io.reactivex.Single

internal interface BidController {

    /**
     * Assigning a new config lets the controller react to it; BaseBidController does this through
     * onConfigChanged.
     */
    var config: PreBidConfig

    /**
     * Load bid for specified parameters.
     */
    fun loadBid(impressionId: ImpressionId): Single<out BidManagerResult>

    /**
     * Destroy BidManager and clear all resources. BidManager will not be able to work again after.
     */
    fun destroy()

}
