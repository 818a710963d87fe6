package com.lorrafen.ads.networks.bidmachine

private const val TAG: String = "[BidMachine]"
/**
 * Every wrapper reports this fixed value as its sellerId.
 */
private const val SELLER_ID: String = "33"
