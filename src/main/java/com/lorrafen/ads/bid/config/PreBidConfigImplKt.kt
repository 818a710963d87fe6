/*
 * Default prebid settings: enabled, with an auction timeout of 500 for each ad format.
 */
package com.lorrafen.ads.bid.config

internal const val ENABLED_DEFAULT = true
internal const val BANNER_DEFAULT_TIMEOUT = 500L
internal const val INTER_DEFAULT_TIMEOUT = 500L
internal const val REWARDED_DEFAULT_TIMEOUT = 500L
