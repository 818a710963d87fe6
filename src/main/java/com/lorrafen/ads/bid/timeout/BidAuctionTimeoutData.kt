/*
 * Read-only view of one bid attempt's price, start, duration and success.
 */
package com.lorrafen.ads.bid.timeout

internal interface BidAuctionTimeoutData {
    val cpm: Float
    val startTimestamp: Long
    val attemptDurationMillis: Long
    val isSuccessful: Boolean
}
