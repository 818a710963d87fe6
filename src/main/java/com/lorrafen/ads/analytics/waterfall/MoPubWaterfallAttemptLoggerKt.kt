@file:JvmName("MoPubWaterfallAttemptLoggerKt")

package com.lorrafen.ads.analytics.waterfall

/**
 * #AI ad_type (str) - mandatory
 */
private const val AD_TYPE = "ad_type"

/**
 * #AI ad_attempt_waterfall (lg)
 */
private const val EVENT_NAME_WATERFALL = "ad_attempt_waterfall"

/**
 * #AI waterfall (str) - mandatory
 */
private const val WATERFALL = "waterfall"
