package com.lorrafen.ads.bid.timeout

import com.lorrafen.ads.bid.config.BidAuctionConfig

/**
 * Contains logic on how to receive optimal auction timeout based on the previous auction results.
 */
internal interface BidAuctionTimeoutController {

    /**
     * Current optimal auction timeout.
     */
    val auctionTimeoutMillis: Long

    /**
     * Auction time out controller config.
     * Changing config could lead to changing internal state of algorithm.
     */
    var config: BidAuctionConfig

    /**
     * Called after auction is finished with all network responses.
     * @param attemptsData list of attempts data to perform bid requests to adapters.
     */
    fun onAuctionData(attemptsData: List<BidAuctionTimeoutData>)
}
