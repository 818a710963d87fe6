/*
 * Holds the event name and parameter keys for the ad screen time event.
 */
package com.lorrafen.ads.analytics.screen

internal const val EVENT_NAME_SCREEN_TIME = "ad_screen_time"
internal const val SCREEN = "screen"
internal const val TIME_1S = "time_1s"
