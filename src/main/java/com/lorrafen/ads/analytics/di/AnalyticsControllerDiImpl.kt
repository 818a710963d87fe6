/*
 * Plain holder that implements AnalyticsControllerDi by storing each constructor argument as a
 * read-only property, with no logic of its own.
 */
package com.lorrafen.ads.analytics.di

import com.lorrafen.ads.analytics.provider.CommonAdsInfoProvider
import com.lorrafen.ads.analytics.screen.ScreenNameController
import com.lorrafen.ads.analytics.screenshot.ScreenshotTracker
import com.lorrafen.ads.analytics.session.SessionEventManager
import com.lorrafen.ads.analytics.spent.SpentTimeTracker
import com.lorrafen.ads.analytics.stability.StabilityTracker
import com.lorrafen.analytics.provider.AnalyticsInfoProvider

/**
 * AnalyticsComponent.create fills it so that stabilityTracker is a StabilityTrackerImpl and
 * orientationInfoProvider is the same object held inside commonInfoProvider. The declared types
 * promise only the interfaces.
 */
class AnalyticsControllerDiImpl(

    override val screenshotTracker: ScreenshotTracker,
    override val spentTimeTracker: SpentTimeTracker,
    override val screenNameController: ScreenNameController,
    override val screenNameProvider: AnalyticsInfoProvider,
    override val sessionEventManager: SessionEventManager,

    override val stabilityTracker: StabilityTracker,

    override val commonInfoProvider: CommonAdsInfoProvider,
    override val orientationInfoProvider: AnalyticsInfoProvider

) : AnalyticsControllerDi
