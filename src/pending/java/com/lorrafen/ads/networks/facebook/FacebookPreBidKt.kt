@file:JvmName("FacebookPreBidKt")

package com.lorrafen.ads.networks.facebook

/**
 * Internal, so visible module-wide; FacebookPreBidImpl prefixes its warnings with it.
 */
internal const val TAG = "[FacebookPreBid]"
