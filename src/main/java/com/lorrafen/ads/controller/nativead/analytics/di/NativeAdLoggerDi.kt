/*
 * Groups the analytics sink, shared ad info provider and clock, which both native ad loggers copy
 * into their own fields when constructed.
 */
package com.lorrafen.ads.controller.nativead.analytics.di

import com.lorrafen.ads.analytics.provider.CommonAdsInfoProvider
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.utils.CalendarProvider

interface NativeAdLoggerDi {

    val analytics: AnalyticsEventConsumer
    val commonInfo: CommonAdsInfoProvider
    val calendar: CalendarProvider
}
