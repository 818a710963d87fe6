/*
 * Outcome of a bid request: the winning bid or an error message.
 */
package com.lorrafen.ads.bid

public sealed class BidManagerResult {
    public data class Success(val bid: Bid) : BidManagerResult()
    public data class Fail(val error: String) : BidManagerResult()
}
