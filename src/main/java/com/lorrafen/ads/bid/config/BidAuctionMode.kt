package com.lorrafen.ads.bid.config

/**
 * Source-only marker for the auction adapters mode; the config allows 1 and 2, falling back to 1.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class BidAuctionMode {
    companion object {
        const val V1 = 1
        const val V2 = 2
    }
}
