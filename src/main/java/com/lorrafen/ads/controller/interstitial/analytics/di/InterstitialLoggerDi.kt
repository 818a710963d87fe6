/*
 * Bundles the ad stats settings, calendar, analytics event consumer and common ads info that
 * interstitial logging needs into one injectable dependency holder.
 */
package com.lorrafen.ads.controller.interstitial.analytics.di

import com.lorrafen.ads.analytics.provider.CommonAdsInfoProvider
import com.lorrafen.ads.settings.AdStatsSettings
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.utils.CalendarProvider

interface InterstitialLoggerDi {
    val settings: AdStatsSettings
    val calendar: CalendarProvider
    val analytics: AnalyticsEventConsumer
    val commonInfo: CommonAdsInfoProvider
}
