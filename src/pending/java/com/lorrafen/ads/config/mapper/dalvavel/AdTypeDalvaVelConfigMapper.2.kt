package com.lorrafen.ads.config.mapper.dalvavel

/**
 * Timeouts are in milliseconds. Banner defaults are a tenth of the interstitial and rewarded ones:
 * step 0.1 against 1.0, min price 0.2 against 2.0.
 */
private const val MIN_INTER_PRICE_FLOOR_STEP_EXCLUSIVE: Double = 0.0
private const val DEFAULT_INTER_PRICE_FLOOR_STEP: Double = 1.0
private const val MIN_INTER_AUCTION_TIMEOUT_MILLIS: Long = 150
/**
 * 10 * 1000 ms is 10 s. Rewarded gets 15 s and banner 3 s.
 */
private const val DEFAULT_INTER_AUCTION_TIMEOUT_MILLIS: Long = 10 * 1000
private const val MIN_INTER_MIN_PRICE_EXCLUSIVE: Double = 0.0
private const val DEFAULT_INTER_MIN_PRICE: Double = 2.0
private const val MIN_REWARDED_PRICE_FLOOR_STEP_EXCLUSIVE: Double = 0.0
private const val DEFAULT_REWARDED_PRICE_FLOOR_STEP: Double = 1.0
private const val MIN_REWARDED_AUCTION_TIMEOUT_MILLIS: Long = 150
private const val DEFAULT_REWARDED_AUCTION_TIMEOUT_MILLIS: Long = 15 * 1000
private const val MIN_REWARDED_MIN_PRICE_EXCLUSIVE: Double = 0.0
private const val DEFAULT_REWARDED_MIN_PRICE = 2.0
private const val MIN_BANNER_PRICE_FLOOR_STEP_EXCLUSIVE: Double = 0.0
private const val DEFAULT_BANNER_PRICE_FLOOR_STEP: Double = 0.1
private const val MIN_BANNER_AUCTION_TIMEOUT_MILLIS: Long = 150
private const val DEFAULT_BANNER_AUCTION_TIMEOUT_MILLIS: Long = 3000
private const val MIN_BANNER_MIN_PRICE_EXCLUSIVE: Double = 0.0
private const val DEFAULT_BANNER_MIN_PRICE = 0.2
