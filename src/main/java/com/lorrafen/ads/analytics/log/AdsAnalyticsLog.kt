/*
 * Shared logger for ad analytics code; RevenueTracker writes its debug revenue messages through
 * it.
 */
package com.lorrafen.ads.analytics.log

import com.lorrafen.log.BaseLog

object AdsAnalyticsLog : BaseLog(
    tag = "AdsAnalytics",
    loggerNamespace = "com.lorrafen.ads.analytics"
)
