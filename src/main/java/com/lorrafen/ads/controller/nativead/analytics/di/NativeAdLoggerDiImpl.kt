/*
 * Plain holder that passes the given analytics consumer, common ad info provider and clock
 * straight through as the native ad logger dependencies.
 */
package com.lorrafen.ads.controller.nativead.analytics.di

import com.lorrafen.ads.analytics.provider.CommonAdsInfoProvider
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.utils.CalendarProvider

class NativeAdLoggerDiImpl(
    override val analytics: AnalyticsEventConsumer,
    override val commonInfo: CommonAdsInfoProvider,
    override val calendar: CalendarProvider
) : NativeAdLoggerDi
