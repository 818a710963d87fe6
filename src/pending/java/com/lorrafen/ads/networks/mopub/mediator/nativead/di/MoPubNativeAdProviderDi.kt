/*
 * Extends a native-ad provider dependency set with MoPub-specific pieces: the Android context, the
 * MoPub mediator, a waterfall-attempt logger and the starting ad-type config. The interface
 * members are custom getters rather than stored values, so each read returns whatever providerDi
 * gives at that moment; only the added constructor fields are held here.
 */
package com.lorrafen.ads.networks.mopub.mediator.nativead.di

import android.content.Context

import com.lorrafen.ads.analytics.waterfall.MoPubWaterfallAttemptLogger
import com.lorrafen.ads.controller.nativead.analytics.di.NativeAdLoggerDi
import com.lorrafen.ads.mediator.config.AdTypeMediatorConfig
import com.lorrafen.ads.networks.mopub.mediator.MoPubMediator
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.analytics.provider.AnalyticsInfoProvider
import com.lorrafen.utils.CalendarProvider
import com.lorrafen.web.ConnectionManager

internal class MoPubNativeAdProviderDi(
    val context: Context,
    val moPubMediator: MoPubMediator,
    val providerLogger: MoPubWaterfallAttemptLogger,
    val initialConfig: AdTypeMediatorConfig,
    private val providerDi: NativeAdProviderDi
) : NativeAdProviderDi {

    /**
     * Returns providerDi's logger container, not this object, even though this class also
     * satisfies the logger interface.
     */
    override val loggerDi: NativeAdLoggerDi
        get() = providerDi.loggerDi

    override val connectionManager: ConnectionManager
        get() = providerDi.connectionManager

    override val calendar: CalendarProvider
        get() = providerDi.calendar

    override val analytics: AnalyticsEventConsumer
        get() = providerDi.analytics

    override val commonInfo: AnalyticsInfoProvider
        get() = providerDi.commonInfo

}
