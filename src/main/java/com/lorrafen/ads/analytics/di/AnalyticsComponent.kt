/*
 * Builds the general analytics graph that the ad analytics graph later reuses. create wraps the
 * connection manager and resources into info providers and combines them with a consent-based
 * provider into CommonAdsInfoProvider. It then constructs the screenshot, spent-time, screen-name,
 * session and stability parts. Several objects are shared rather than duplicated: one screen name
 * controller feeds three consumers, and one screen name provider feeds both the stability logger
 * and the DI component. Everything ends up in AnalyticsControllerDiImpl, which
 * AnalyticsControllerImpl receives as its only dependency.
 */
package com.lorrafen.ads.analytics.di

import android.content.Context

import com.lorrafen.ads.analytics.AnalyticsControllerExt
import com.lorrafen.ads.analytics.AnalyticsControllerImpl
import com.lorrafen.ads.analytics.provider.CommonAdsInfoProvider
import com.lorrafen.ads.analytics.provider.OrientationInfoProvider
import com.lorrafen.ads.analytics.provider.PersonalizedAdsInfoProvider
import com.lorrafen.ads.analytics.provider.PreviousScreenNameProvider
import com.lorrafen.ads.analytics.provider.ScreenNameProvider
import com.lorrafen.ads.analytics.screen.ScreenNameControllerImpl
import com.lorrafen.ads.analytics.screen.ScreenNameLogger
import com.lorrafen.ads.analytics.screenshot.ScreenshotLoggerImpl
import com.lorrafen.ads.analytics.screenshot.ScreenshotTracker
import com.lorrafen.ads.analytics.session.SessionEventManager
import com.lorrafen.ads.analytics.spent.SpentTimeLoggerImpl
import com.lorrafen.ads.analytics.spent.SpentTimeTracker
import com.lorrafen.ads.analytics.stability.StabilityLoggerImpl
import com.lorrafen.ads.analytics.stability.StabilityTrackerImpl
import com.lorrafen.ads.controller.AdControllerInfoProvider
import com.lorrafen.ads.settings.Settings
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.consent2.ConsentApi
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.lorrafen.lifecycle.app.ApplicationTracker
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.stability.Stability
import com.lorrafen.utils.CalendarProvider
import com.lorrafen.web.ConnectionManager
import com.lorrafen.web.analytics.provider.ConnectionInfoProvider
import com.lorrafen.web.analytics.provider.WebViewInfoProvider

object AnalyticsComponent {

    /**
     * Each call creates new instances of every part. The Android context is used here only to
     * obtain resources, the content resolver and a WebViewInfoProvider, and this factory does not
     * keep it.
     */
    fun create(
        context: Context,
        calendar: CalendarProvider,
        analytics: AnalyticsEventConsumer,
        activityTracker: ActivityTracker,
        sessionTracker: SessionTracker,
        applicationTracker: ApplicationTracker,
        settings: Settings,
        connectionManager: ConnectionManager,
        consentApi: ConsentApi,
        stability: Stability,
        adControllerInfoProviders: List<AdControllerInfoProvider>
    ): AnalyticsControllerExt {
        val connectionInfoProvider = ConnectionInfoProvider(connectionManager)
        // shared by the common info provider and the DI component
        val orientationInfoProvider = OrientationInfoProvider(context.resources)
        val commonInfoProvider = CommonAdsInfoProvider(
            connectionInfoProvider = connectionInfoProvider,
            orientationInfoProvider = orientationInfoProvider,
            personalizedAdsInfoProvider = PersonalizedAdsInfoProvider(consentApi)
        )
        val screenshotTracker = ScreenshotTracker(
            applicationTracker = applicationTracker,
            contentResolver = context.contentResolver,
            logger = ScreenshotLoggerImpl(analytics)
        )
        val spentTimeTracker = SpentTimeTracker(
            sessionTracker = sessionTracker,
            settings = settings,
            logger = SpentTimeLoggerImpl(analytics)
        )
        // This one controller backs ScreenNameProvider, PreviousScreenNameProvider and the DI
        // component, so all three work from a single instance and its state.
        val screenNameController = ScreenNameControllerImpl(
            applicationTracker = applicationTracker,
            activityTracker = activityTracker,
            logger = ScreenNameLogger(analytics)
        )
        val screenNameInfoProvider = ScreenNameProvider(
            screenNameController = screenNameController
        )
        // The lat state provider comes from the consent API's consent info provider, which is the
        // same consent API that PersonalizedAdsInfoProvider wraps above.
        val sessionEventManager = SessionEventManager(
            latInfoProvider = consentApi.consentInfoProvider.latStateProvider,
            sessionTracker = sessionTracker,
            screenNameProvider = PreviousScreenNameProvider(screenNameController),
            activityTracker = activityTracker
        )
        // This is built after screenNameInfoProvider because its logger needs that provider.
        // settings is passed under the name safetySettings, and the same stability instance goes
        // to both the logger and the tracker.
        val stabilityTracker = StabilityTrackerImpl(
            applicationTracker = applicationTracker,
            adControllerInfoProviders = adControllerInfoProviders,
            safetySettings = settings,
            logger = StabilityLoggerImpl(
                screenNameProvider = screenNameInfoProvider,
                webViewInfoProvider = WebViewInfoProvider(context),
                analytics = analytics,
                stability = stability
            ),
            calendar = calendar,
            stability = stability
        )
        // screenNameInfoProvider fills the screenNameProvider slot, while
        // PreviousScreenNameProvider stays private to SessionEventManager.
        val diComponent = AnalyticsControllerDiImpl(
            screenshotTracker = screenshotTracker,
            spentTimeTracker = spentTimeTracker,
            screenNameController = screenNameController,
            screenNameProvider = screenNameInfoProvider,
            sessionEventManager = sessionEventManager,
            stabilityTracker = stabilityTracker,
            commonInfoProvider = commonInfoProvider,
            orientationInfoProvider = orientationInfoProvider
        )
        return AnalyticsControllerImpl(
            analyticsControllerDi = diComponent
        )
    }
}
