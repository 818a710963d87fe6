/*
 * Holds the constructor arguments as the RewardedLoggerDi properties, giving one object to pass to
 * each rewarded logger's constructor.
 */
package com.lorrafen.ads.controller.rewarded.analytics.di

import com.lorrafen.ads.analytics.provider.CommonAdsInfoProvider
import com.lorrafen.ads.settings.AdStatsSettings
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.utils.CalendarProvider

class RewardedLoggerDiImpl(
    override val settings: AdStatsSettings,
    override val calendar: CalendarProvider,
    override val analytics: AnalyticsEventConsumer,
    override val commonInfo: CommonAdsInfoProvider
) : RewardedLoggerDi
