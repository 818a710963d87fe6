/*
 * Builds the ad analytics graph. create constructs one tracker for each concern, giving each the
 * shared session tracker and, where it logs, a logger that wraps the same analytics consumer. It
 * then bundles them into AdsAnalyticsControllerDiImpl and hands that to
 * AdsAnalyticsControllerImpl. The common and orientation info providers are not built here but
 * read from the AnalyticsControllerExt argument, so the general analytics controller has to exist
 * before this factory runs.
 */
package com.lorrafen.ads.analytics.di

import android.content.Context

import com.lorrafen.abtest.AbTestApi
import com.lorrafen.ads.analytics.AdsAnalyticsControllerExt
import com.lorrafen.ads.analytics.AdsAnalyticsControllerImpl
import com.lorrafen.ads.analytics.AnalyticsControllerExt
import com.lorrafen.ads.analytics.abtest.AbTestWaterfallController
import com.lorrafen.ads.analytics.abtest.AbTestWaterfallLoggerImpl
import com.lorrafen.ads.analytics.adblock.AdBlockLoggerImpl
import com.lorrafen.ads.analytics.adblock.AdBlockTracker
import com.lorrafen.ads.analytics.avg.AvgEventManager
import com.lorrafen.ads.analytics.config.AnalyticsConfig
import com.lorrafen.ads.analytics.revenue.RevenueLoggerImpl
import com.lorrafen.ads.analytics.revenue.RevenueTracker
import com.lorrafen.ads.networks.mopub.MoPubWrapper
import com.lorrafen.ads.settings.Settings
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.config.ConfigApi
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.utils.CalendarProvider

import io.reactivex.Observable

/**
 * Holds no state, and every call to create builds a fresh set of trackers. Calling it twice yields
 * two independent graphs that both report into the same analytics consumer.
 */
object AdsAnalyticsComponent {

    fun create(
        context: Context,
        calendar: CalendarProvider,
        analytics: AnalyticsEventConsumer,
        sessionTracker: SessionTracker,
        configApi: ConfigApi,
        moPubWrapper: MoPubWrapper,
        abTestApi: AbTestApi,
        settings: Settings,
        revenueObservable: Observable<Double>,
        initialConfig: AnalyticsConfig,
        analyticsController: AnalyticsControllerExt
    ): AdsAnalyticsControllerExt {
        val adBlockTracker = AdBlockTracker(
            moPubWrapper = moPubWrapper,
            sessionTracker = sessionTracker,
            config = configApi,
            logger = AdBlockLoggerImpl(analytics)
        )
        val abTestWaterfallTracker = AbTestWaterfallController(
            abTestManager = abTestApi,
            sessionTracker = sessionTracker,
            logger = AbTestWaterfallLoggerImpl(analytics),
            settings = settings
        )
        val revenueTracker = RevenueTracker(
            settings = settings,
            sessionTracker = sessionTracker,
            revenueObservable = revenueObservable,
            context = context,
            calendar = calendar,
            logger = RevenueLoggerImpl(analytics)
        )
        // initialConfig goes to this manager and, unchanged, into the DI component below, so both
        // see the same config object.
        val avgEventManager = AvgEventManager(
            sessionTracker = sessionTracker,
            initialConfig = initialConfig,
            calendarProvider = calendar,
            settings = settings,
            analytics = analytics
        )
        // The providers are taken from analyticsController rather than built again, so ad events
        // and general events use the very same provider instances.
        val diComponent = AdsAnalyticsControllerDiImpl(
            adBlockTracker = adBlockTracker,
            abTestWaterfallTracker = abTestWaterfallTracker,
            revenueTracker = revenueTracker,
            avgEventManager = avgEventManager,
            commonInfoProvider = analyticsController.commonInfoProvider,
            orientationInfoProvider = analyticsController.orientationInfoProvider,
            initialConfig = initialConfig
        )
        return AdsAnalyticsControllerImpl(
            diComponent = diComponent,
            analyticsController = analyticsController
        )
    }
}
