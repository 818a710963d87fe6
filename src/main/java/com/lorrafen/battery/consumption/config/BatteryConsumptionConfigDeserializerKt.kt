package com.lorrafen.battery.consumption.config

/**
 * Contains sending parameters.
 * Type [JsonObject]
 */
private const val KEY_CONSUMPTION = "consumption"

/**
 * Key to receive if battery consumption sending enabled
 * Type [Boolean]
 */
private const val KEY_IS_ENABLED = "enabled"

/**
 * Key to receive sending interval in seconds
 * Type [Long]
 */
private const val KEY_TRACKING_INTERVAL_SECONDS = "interval"
