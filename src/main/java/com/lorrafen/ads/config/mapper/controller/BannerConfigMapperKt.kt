@file:JvmName("BannerConfigMapperKt")

package com.lorrafen.ads.config.mapper.controller

/**
 * Retry delays in seconds, one per attempt, converted to millis on use.
 */
internal val DEFAULT_RETRY_STRATEGY = listOf(10L, 10L, 15L, 25L, 40L, 60L)
internal const val DEFAULT_IS_ENABLED = true
internal const val DEFAULT_PRECACHE_TIME_LOAD_SECONDS = 2L
internal const val DEFAULT_TIME_SHOW_SECONDS = 15L

internal const val MIN_PRECACHE_TIME_LOAD_SECONDS = 1L
/**
 * Every retry step must pass this floor.
 */
internal const val MIN_RETRY_STRATEGY_SECONDS = 5L
internal const val MIN_TIME_SHOW_SECONDS = 1L
