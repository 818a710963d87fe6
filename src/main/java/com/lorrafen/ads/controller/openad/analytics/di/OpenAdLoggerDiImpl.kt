/*
 * Holds the logger dependencies as values passed in at construction. One instance can therefore be
 * given to both logger implementations so they share the same consumer and provider.
 */
package com.lorrafen.ads.controller.openad.analytics.di

import com.lorrafen.ads.analytics.provider.CommonAdsInfoProvider
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.utils.CalendarProvider

class OpenAdLoggerDiImpl(
    override val calendar: CalendarProvider,
    override val analytics: AnalyticsEventConsumer,
    override val commonInfo: CommonAdsInfoProvider
) : OpenAdLoggerDi
