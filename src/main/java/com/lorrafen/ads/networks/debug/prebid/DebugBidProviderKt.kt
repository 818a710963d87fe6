/*
 * Holds the prefix that marks a configured network key as a debug adapter.
 */
@file:JvmName("DebugBidProviderKt")

package com.lorrafen.ads.networks.debug.prebid

internal const val KEY_PREFIX_DEBUG_PREBID_ADAPTER: String = "debug_"
