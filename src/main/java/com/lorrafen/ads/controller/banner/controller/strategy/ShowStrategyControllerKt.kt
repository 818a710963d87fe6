/*
 * Filter names that, after the start_ or stop_ prefix, form the reason strings of limited results.
 */
package com.lorrafen.ads.controller.banner.controller.strategy

internal const val SESSION_TIME_FILTER_NAME = "session_time"

internal const val NEEDED_COUNT_FILTER_NAME = "needed_count"

internal const val LEVEL_ATTEMPT_FILTER_NAME = "level_attempt"

internal const val IMPRESSION_COUNT_FILTER_NAME = "impression_count"
