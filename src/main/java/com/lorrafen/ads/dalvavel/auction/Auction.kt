package com.lorrafen.ads.dalvavel.auction

import io.reactivex.Single

/**
 * Multi adapters auction interface.
 *
 * @param AdT Ad object class.
 * @see AuctionImpl
 */
internal interface Auction<AdT : Any> {

    /**
     * Don't use multiple subscriptions for one auction. You should start new auction for each request
     */
    fun start(): Single<AuctionResult<AdT>>

    fun hasLoadedAd(): Boolean

    /**
     * Stops the auction and returns the best result known so far.
     */
    fun interrupt(): AuctionResult<AdT>
}
