/*
 * Outcome of an auction: either the winning bid or a failure carrying an AuctionErrorCode string.
 */
package com.lorrafen.ads.bid.auction

import com.lorrafen.ads.bid.Bid

internal sealed class AuctionResult {

    data class Success(val bid: Bid) : AuctionResult()

    data class Fail(val error: String) : AuctionResult()

}
