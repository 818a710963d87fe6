/*
 * Groups the dependencies shared by both banner loggers: stats settings for the counters, a clock
 * for timestamps, the event consumer and the common ad info provider.
 */
package com.lorrafen.ads.controller.banner.analytics.di

import com.lorrafen.ads.analytics.provider.CommonAdsInfoProvider
import com.lorrafen.ads.settings.AdStatsSettings
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.utils.CalendarProvider

interface BannerLoggerDi {
    val settings: AdStatsSettings
    val calendar: CalendarProvider
    val analytics: AnalyticsEventConsumer
    val commonInfo: CommonAdsInfoProvider
}
