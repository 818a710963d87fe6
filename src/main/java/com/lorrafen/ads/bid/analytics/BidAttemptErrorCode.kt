/*
 * Fixed string constants naming bid attempt error codes, grouped in one object.
 */
package com.lorrafen.ads.bid.analytics

object BidAttemptErrorCode {

    const val DISABLED = "disabled"
    const val MIN_PRICE_LIMIT = "min_price_limit"
    const val MISSING_BID_PRICE = "missing_bid_price"
    const val NOT_INITIALIZED = "not_initialized"
    const val UNKNOWN = "unknown"
}
