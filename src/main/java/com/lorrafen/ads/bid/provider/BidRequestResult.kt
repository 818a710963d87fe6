package com.lorrafen.ads.bid.provider

import com.lorrafen.ads.bid.Bid

/**
 * Outcome of one adapter's bid request; a failure is a value carrying the adapter id, not a stream
 * error.
 */
internal sealed class BidRequestResult {

    /**
     * Adapter ID.
     */
    abstract val adapterId: String

    /**
     * Success bid request.
     */
    data class Success(override val adapterId: String, val bid: Bid) : BidRequestResult()

    /**
     * Failed to receive bid.
     */
    data class Fail(override val adapterId: String, val issue: String) : BidRequestResult()

}
