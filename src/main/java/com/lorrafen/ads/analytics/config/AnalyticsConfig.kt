/*
 * Thresholds AvgEventManager compares totals against: time in seconds, and the others as counts.
 */
package com.lorrafen.ads.analytics.config

interface AnalyticsConfig {

    val averageTimeSeconds7d: Long

    val averageClickCount7d: Int

    val averageInterImpressionCount7d: Int

    val averageBannerImpressionCount7d: Int
}
