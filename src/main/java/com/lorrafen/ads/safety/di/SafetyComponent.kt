/*
 * Builds the safety feature's object graph by hand and returns it as a SafetyControllerExt. create
 * first makes an ad tracker factory from the activity, session, analytics and orientation sources.
 * It passes that factory, with the initial config, activity tracker and ad controller providers,
 * into an ad tracker controller. Config and controller are then bundled for SafetyControllerImpl.
 * Each call builds a new graph, since the object stores nothing.
 */
package com.lorrafen.ads.safety.di

import com.lorrafen.ads.controller.AdControllerInfoProvider
import com.lorrafen.ads.safety.SafetyControllerExt
import com.lorrafen.ads.safety.SafetyControllerImpl
import com.lorrafen.ads.safety.adtracker.AdTrackerController
import com.lorrafen.ads.safety.adtracker.AdTrackerControllerImpl
import com.lorrafen.ads.safety.adtracker.AdTrackerFactory
import com.lorrafen.ads.safety.adtracker.AdTrackerFactoryImpl
import com.lorrafen.ads.safety.config.SafetyConfig
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.analytics.provider.AnalyticsInfoProvider
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.lorrafen.lifecycle.session.SessionTracker

object SafetyComponent {

    fun create(
        initialConfig: SafetyConfig,
        activityTracker: ActivityTracker,
        sessionTracker: SessionTracker,
        adControllerInfoProviders: List<AdControllerInfoProvider>,
        analytics: AnalyticsEventConsumer,
        orientationInfoProvider: AnalyticsInfoProvider
    ): SafetyControllerExt {
        val adTrackerFactory: AdTrackerFactory = AdTrackerFactoryImpl(
            activityTracker,
            sessionTracker,
            analytics,
            orientationInfoProvider
        )
        // The factory is built first because this controller takes it as a constructor argument.
        val adTrackerController: AdTrackerController = AdTrackerControllerImpl(
            initialConfig,
            activityTracker,
            adControllerInfoProviders,
            adTrackerFactory
        )

        // The same initialConfig instance goes both to the tracker controller and to this holder.
        val di = SafetyControllerDi(
            initialConfig = initialConfig,
            adTrackerController = adTrackerController
        )

        return SafetyControllerImpl(di)
    }
}
