/*
 * Private constants for the event names and the "n" parameter that AvgEventManager writes as
 * literals; they are visible only within this file.
 */
@file:JvmName("AvgEventManagerKt")

package com.lorrafen.ads.analytics.avg

private const val EVENT_NAME_AVG_BANNER_IMPRESSION_7D = "ad_fire_avg_banner_impression_7d"
private const val EVENT_NAME_AVG_CLICK_7D = "ad_fire_avg_click_7d"
private const val EVENT_NAME_AVG_IMPRESSION_7D = "ad_fire_avg_impression_7d"
private const val EVENT_NAME_AVG_TIME_7D = "ad_fire_avg_time_7d"
private const val EVENT_PARAM_N = "n"
