/*
 * Builds a wired-up open-ad controller from app-level services and a starting config. One logger
 * dependency set is shared by the AdMob provider and the controller's analytics logger, so both
 * report through the same calendar, analytics consumer and common ad info. The toggle and the
 * retry timeout take their starting values from the initial config: the enabled flag and the retry
 * strategy. All collaborators, including a new callback controller, are gathered into one
 * dependency holder, which is handed to the controller implementation.
 */
package com.lorrafen.ads.controller.openad.di

import android.content.Context
import com.lorrafen.ads.analytics.provider.CommonAdsInfoProvider
import com.lorrafen.ads.analytics.utils.ImpressionIdHolderImpl
import com.lorrafen.ads.controller.openad.OpenAdCallbackController
import com.lorrafen.ads.controller.openad.OpenAdControllerExt
import com.lorrafen.ads.controller.openad.OpenAdControllerImpl
import com.lorrafen.ads.controller.openad.analytics.OpenAdControllerLoggerImpl
import com.lorrafen.ads.controller.openad.analytics.di.OpenAdLoggerDiImpl
import com.lorrafen.ads.controller.openad.config.OpenAdConfig
import com.lorrafen.ads.controller.openad.log.OpenAdLog
import com.lorrafen.ads.controller.utils.AdControllerToggleImpl
import com.lorrafen.ads.controller.utils.AdRetryTimeoutImpl
import com.lorrafen.ads.networks.admob.openad.AdMobOpenAdProvider
import com.lorrafen.ads.networks.admob.openad.di.AdMobOpenAdProviderDi
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.lorrafen.lifecycle.app.ApplicationTracker
import com.lorrafen.utils.CalendarProvider
import com.lorrafen.web.ConnectionManager

object OpenAdComponent {

    fun create(
        context: Context,
        calendar: CalendarProvider,
        analytics: AnalyticsEventConsumer,
        commonInfoProvider: CommonAdsInfoProvider,
        activityTracker: ActivityTracker,
        applicationTracker: ApplicationTracker,
        connectionManager: ConnectionManager,
        initialConfig: OpenAdConfig
    ): OpenAdControllerExt {
        // Created first because both the AdMob provider dependencies and the controller logger
        // below take it.
        val loggerDi = OpenAdLoggerDiImpl(
            calendar = calendar,
            analytics = analytics,
            commonInfo = commonInfoProvider
        )

        val adMobDi = AdMobOpenAdProviderDi(
            providerDi = OpenAdProviderDiImpl(
                context = context,
                calendar = calendar,
                loggerDi = loggerDi
            )
        )

        // The toggle's server-enabled flag starts from initialConfig.isEnabled, and both the
        // toggle and the impression id holder log through OpenAdLog.
        val toggle = AdControllerToggleImpl(
            serverEnabled = initialConfig.isEnabled,
            log = OpenAdLog
        )
        val impressionIdHolder = ImpressionIdHolderImpl(
            log = OpenAdLog
        )
        val retryTimeout = AdRetryTimeoutImpl(
            strategy = initialConfig.retryStrategy,
            connectionManager = connectionManager,
            applicationTracker = applicationTracker
        )
        val logger = OpenAdControllerLoggerImpl(
            di = loggerDi
        )
        val provider = AdMobOpenAdProvider(
            di = adMobDi
        )
        // A new callback controller is made on each create call and reaches the controller only
        // through the dependency holder; this method does not return it.
        val controller = OpenAdCallbackController()
        val controllerDi = OpenAdControllerDi(
            toggle = toggle,
            impressionIdHolder = impressionIdHolder,
            retryTimeout = retryTimeout,
            initialConfig = initialConfig,
            openAdProvider = provider,
            logger = logger,
            calendar = calendar,
            applicationTracker = applicationTracker,
            activityTracker = activityTracker,
            connectionManager = connectionManager,
            callback = controller
        )

        // Callers see only OpenAdControllerExt, so the concrete class and its dependency holder
        // stay hidden.
        return OpenAdControllerImpl(controllerDi)
    }
}
