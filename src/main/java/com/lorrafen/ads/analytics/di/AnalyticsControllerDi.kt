/*
 * Declares what AnalyticsControllerImpl is given: the screenshot, spent-time, screen-name, session
 * and stability parts, plus the common and orientation providers. screenNameProvider and
 * orientationInfoProvider are both exposed only as the generic AnalyticsInfoProvider type.
 */
package com.lorrafen.ads.analytics.di

import com.lorrafen.ads.analytics.provider.CommonAdsInfoProvider
import com.lorrafen.ads.analytics.screen.ScreenNameController
import com.lorrafen.ads.analytics.screenshot.ScreenshotTracker
import com.lorrafen.ads.analytics.session.SessionEventManager
import com.lorrafen.ads.analytics.spent.SpentTimeTracker
import com.lorrafen.ads.analytics.stability.StabilityTracker
import com.lorrafen.analytics.provider.AnalyticsInfoProvider

interface AnalyticsControllerDi {

    val screenshotTracker: ScreenshotTracker
    val spentTimeTracker: SpentTimeTracker
    val screenNameController: ScreenNameController
    val screenNameProvider: AnalyticsInfoProvider
    val sessionEventManager: SessionEventManager
    val stabilityTracker: StabilityTracker

    val commonInfoProvider: CommonAdsInfoProvider
    val orientationInfoProvider: AnalyticsInfoProvider
}
