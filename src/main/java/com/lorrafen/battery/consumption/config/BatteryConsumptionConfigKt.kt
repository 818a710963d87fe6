/*
 * Defaults and the lower bound used by the config builder. Tracking is off unless it is enabled.
 */
package com.lorrafen.battery.consumption.config

internal const val DEFAULT_IS_ENABLED = false
internal const val DEFAULT_INTERVAL_MILLIS = 5 * 60_000L /* 5 min */
internal const val MIN_INTERVAL_MILLIS = 30_000L /* 30 sec */
