/*
 * Immutable holder of the four thresholds; being a data class, it compares by value and supports
 * copy.
 */
package com.lorrafen.ads.analytics.config

data class AnalyticsConfigImpl(
    override val averageTimeSeconds7d: Long,

    override val averageClickCount7d: Int,

    override val averageInterImpressionCount7d: Int,

    override val averageBannerImpressionCount7d: Int
) : AnalyticsConfig
