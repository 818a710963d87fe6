package com.lorrafen.ads.bid.config

/**
 * Auction settings read by the timeout controller. auctionTimeoutMillis is also the fallback
 * whenever no adaptive timeout has been learned yet.
 */
internal interface BidAuctionConfig {
    /**
     * Default auction timeout in millis.
     */
    val auctionTimeoutMillis: Long

    /**
     * Max auction timeout for adaptive timeout algorithm.
     */
    val maxAdaptiveAuctionTimeoutMillis: Long

    /**
     * Auction adapters mode.
     */
    @BidAuctionMode
    val mode: Int

    /**
     * Minimal CPM.
     */
    val minPrice: Float

    /**
     * Enables adaptive timeout algorithm.
     */
    val isAdaptiveAuctionTimeoutEnabled: Boolean

    /**
     * Determines whether the auction is enabled or not.
     */
    val isEnabled: Boolean
}
