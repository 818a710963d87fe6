/*
 * Supplies the banner logger dependencies as plain constructor properties, so callers build one
 * holder and pass it to both BannerLoggerImpl and BannerControllerLoggerImpl.
 */
package com.lorrafen.ads.controller.banner.analytics.di

import com.lorrafen.ads.analytics.provider.CommonAdsInfoProvider
import com.lorrafen.ads.settings.AdStatsSettings
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.utils.CalendarProvider

class BannerLoggerDiImpl(
    override val settings: AdStatsSettings,
    override val calendar: CalendarProvider,
    override val analytics: AnalyticsEventConsumer,
    override val commonInfo: CommonAdsInfoProvider
) : BannerLoggerDi
