/*
 * Constants shared by the Facebook pre-bid provider and its bid adapters.
 */
@file:JvmName("FacebookBidProviderKt")

package com.lorrafen.ads.bid.provider.facebook

internal const val AD_GROUP_NAME = "Facebook PreBid"

internal const val AD_UNIT_NAME = "Facebook PreBid"

internal const val KEY_PRICE_FLOOR = "fb_pf"
