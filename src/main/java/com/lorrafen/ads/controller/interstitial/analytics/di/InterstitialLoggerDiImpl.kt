/*
 * Holds the interstitial logger dependencies as read-only constructor properties, so one instance
 * can be built once and passed wherever an InterstitialLoggerDi is expected.
 */
package com.lorrafen.ads.controller.interstitial.analytics.di

import com.lorrafen.ads.analytics.provider.CommonAdsInfoProvider
import com.lorrafen.ads.settings.AdStatsSettings
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.utils.CalendarProvider

class InterstitialLoggerDiImpl(
    override val settings: AdStatsSettings,
    override val calendar: CalendarProvider,
    override val analytics: AnalyticsEventConsumer,
    override val commonInfo: CommonAdsInfoProvider
) : InterstitialLoggerDi
