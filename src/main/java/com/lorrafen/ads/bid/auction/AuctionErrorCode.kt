/*
 * String codes carried by AuctionResult.Fail to say why an auction ended without a winning bid.
 */
package com.lorrafen.ads.bid.auction

internal object AuctionErrorCode {

    const val CONDUCTED = "CONDUCTED"

    const val DISABLED = "DISABLED"

    const val NO_FILL = "NO_FILL"

    const val UNKNOWN = "UNKNOWN"

}
