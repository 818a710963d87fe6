/*
 * Ad group and ad unit names that AmazonBidProvider passes to its base provider.
 */
package com.lorrafen.ads.bid.provider.amazon

internal const val AD_GROUP_NAME = "Amazon SlotUUID"
internal const val AD_UNIT_NAME = "Amazon PreBid"
