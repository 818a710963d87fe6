/*
 * Holds the error strings carried by BidManagerResult.Fail.
 */
package com.lorrafen.ads.bid

internal object BidErrorCode {

    internal const val EMPTY = "Empty."
    internal const val DISABLED = "Disabled."
    internal const val TIMEOUT = "Bid timeout."

}
