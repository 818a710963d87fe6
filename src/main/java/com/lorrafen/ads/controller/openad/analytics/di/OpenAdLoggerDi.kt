/*
 * Groups the dependencies used by both open-ad loggers. Each logger copies analytics and
 * commonInfo into its own fields when it is built.
 */
package com.lorrafen.ads.controller.openad.analytics.di

import com.lorrafen.ads.analytics.provider.CommonAdsInfoProvider
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.utils.CalendarProvider

interface OpenAdLoggerDi {

    val calendar: CalendarProvider

    val analytics: AnalyticsEventConsumer

    val commonInfo: CommonAdsInfoProvider
}
