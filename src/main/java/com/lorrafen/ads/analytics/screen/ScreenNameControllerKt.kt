/*
 * Holds the ads screen name and the minimum screen time in milliseconds needed to log a screen.
 */
package com.lorrafen.ads.analytics.screen

internal const val ADS_SCREEN = "ads"
internal const val MIN_SCREEN_TIME_TO_LOG_MILLIS = 1000L
