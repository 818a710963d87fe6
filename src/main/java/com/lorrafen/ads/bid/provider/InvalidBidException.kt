package com.lorrafen.ads.bid.provider

/**
 * Thrown for a bid without a price, so the adapter reports it as a failed bid request.
 */
internal class InvalidBidException : Exception("Invalid bid: no price")
