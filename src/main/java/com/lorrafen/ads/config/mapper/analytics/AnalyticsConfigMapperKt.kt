/*
 * Fallback values and lower bounds that AnalyticsConfigMapper hands to validate for its four
 * seven-day averages; the JvmName fixes the Java facade class name.
 */
@file:JvmName("AnalyticsConfigMapperKt")

package com.lorrafen.ads.config.mapper.analytics

internal const val DEFAULT_AVG_BANNER_IMPRESSION_COUNT_7D = 1000
internal const val DEFAULT_AVG_CLICK_COUNT_7D = 3
internal const val DEFAULT_AVG_INTER_IMPRESSION_COUNT_7D = 35
internal const val DEFAULT_AVG_TIME_SECONDS_7D = 7434L

internal const val MIN_AVG_BANNER_IMPRESSION_COUNT_7D = 1
internal const val MIN_AVG_CLICK_COUNT_7D = 1
internal const val MIN_AVG_INTER_IMPRESSION_COUNT_7D = 1
internal const val MIN_AVG_TIME_SECONDS_7D = 1L
