/*
 * Lets a banner dependency container carry a dalvaVelProvider next to everything an existing
 * BannerProviderDi already supplies. Each inherited property is a getter that reads providerDi on
 * every access, so nothing is cached here, and any change behind providerDi shows up at once.
 */
package com.lorrafen.ads.networks.smaato.dalvavel.banner.di

import com.lorrafen.ads.analytics.provider.CommonAdsInfoProvider
import com.lorrafen.ads.controller.banner.analytics.di.BannerLoggerDi
import com.lorrafen.ads.controller.banner.di.BannerProviderDi
import com.lorrafen.ads.networks.smaato.dalvavel.banner.SmaatoBannerDalvaVelProvider
import com.lorrafen.ads.settings.AdStatsSettings
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.utils.CalendarProvider

/**
 * Wraps an existing BannerProviderDi and forwards every inherited member to providerDi, adding
 * only dalvaVelProvider.
 */
internal class SmaatoBannerDalvaVelAdapterDi(
    val dalvaVelProvider: SmaatoBannerDalvaVelProvider,
    private val providerDi: BannerProviderDi
) : BannerProviderDi {

    override val calendar: CalendarProvider
        get() = providerDi.calendar

    override val analytics: AnalyticsEventConsumer
        get() = providerDi.analytics

    override val commonInfo: CommonAdsInfoProvider
        get() = providerDi.commonInfo

    override val loggerDi: BannerLoggerDi
        get() = providerDi.loggerDi

    override val settings: AdStatsSettings
        get() = providerDi.settings
}
