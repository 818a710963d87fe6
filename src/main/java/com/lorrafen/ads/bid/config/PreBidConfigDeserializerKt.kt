/*
 * JSON keys read by PreBidConfigDeserializer: the "prebid" object with its mode, enabled flag,
 * per-format timeouts and provider sections, plus the top-level header-bidding keys used when
 * "prebid" is absent.
 */
package com.lorrafen.ads.bid.config

internal const val PREBID = "prebid"
internal const val MODE = "mode"
internal const val ENABLED = "enabled"
internal const val AMAZON_BID_PROVIDER = "amazon"
internal const val BM_BID_PROVIDER = "bm"
internal const val BANNER_AUCTION_TIMEOUT = "banner_tmax"
internal const val INTER_AUCTION_TIMEOUT = "inter_tmax"
internal const val REWARDED_AUCTION_TIMEOUT = "rewarded_tmax"
internal const val AMAZON_HEADER_BIDDING = "amazon_header_bidding"
internal const val BIDMACHINE_HEADER_BIDDING = "bm_header_bidding"
