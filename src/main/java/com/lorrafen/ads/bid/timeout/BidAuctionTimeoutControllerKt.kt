/*
 * Declares a file-private tag string for auction timeout log messages.
 */
@file:JvmName("BidAuctionTimeoutControllerKt")

package com.lorrafen.ads.bid.timeout

private const val TAG = "[AuctionTimeout]"
