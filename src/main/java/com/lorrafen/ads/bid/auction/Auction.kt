package com.lorrafen.ads.bid.auction

import io.reactivex.Single

internal interface Auction {

    /**
     * Resolves once with the auction outcome. Every later call returns the same subject.
     */
    fun start(): Single<AuctionResult>

    /**
     * @return result of the current round, [AuctionResult.Success] if has a winner, [AuctionResult.Fail] otherwise
     */
    fun interrupt(): AuctionResult

}
