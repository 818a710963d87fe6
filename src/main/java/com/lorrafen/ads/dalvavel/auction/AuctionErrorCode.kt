package com.lorrafen.ads.dalvavel.auction

/**
 * Plain string codes carried in AuctionResult.Fail.error to say why an auction gave no ad.
 */
internal object AuctionErrorCode {

    /**
     * Auction was already conducted or started
     */
    const val CONDUCTED = "CONDUCTED"

    /**
     * Post-bids are disabled for the ad type
     */
    const val DISABLED = "DISABLED"

    /**
     * Timeout error
     */
    const val TIMEOUT = "TIMEOUT"

    /**
     * All post-bids return no fill
     */
    const val NO_FILL = "NO_FILL"

    /**
     * Error on any post-bidder
     */
    const val ERROR = "ERROR"

    /**
     * Other error
     */
    const val UNKNOWN = "UNKNOWN"
}
