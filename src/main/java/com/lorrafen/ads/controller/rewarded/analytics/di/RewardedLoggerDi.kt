/*
 * Dependencies the rewarded loggers read: settings, the calendar for timestamps, the analytics
 * consumer that receives events, and the common ad info attached to each event.
 */
package com.lorrafen.ads.controller.rewarded.analytics.di

import com.lorrafen.ads.analytics.provider.CommonAdsInfoProvider
import com.lorrafen.ads.settings.AdStatsSettings
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.utils.CalendarProvider

interface RewardedLoggerDi {

    val settings: AdStatsSettings

    val calendar: CalendarProvider

    val analytics: AnalyticsEventConsumer

    val commonInfo: CommonAdsInfoProvider
}
