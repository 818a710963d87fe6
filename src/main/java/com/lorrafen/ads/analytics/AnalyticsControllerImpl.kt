/*
 * Exposes one analytics controller by handing screen-name and stability calls to the trackers from
 * the DI component. It also publishes that component's info providers and holds the remaining
 * trackers for the object's lifetime.
 */
package com.lorrafen.ads.analytics

import androidx.annotation.Keep
import com.lorrafen.ads.analytics.di.AnalyticsControllerDi
import com.lorrafen.ads.analytics.provider.CommonAdsInfoProvider
import com.lorrafen.ads.analytics.screen.ScreenNameController
import com.lorrafen.ads.analytics.stability.StabilityTracker
import com.lorrafen.analytics.provider.AnalyticsInfoProvider

/**
 * Serves screen-name and stability calls by forwarding them to the injected trackers.
 */
class AnalyticsControllerImpl(
    analyticsControllerDi: AnalyticsControllerDi,
) : AnalyticsControllerExt,
    ScreenNameController by analyticsControllerDi.screenNameController,
    StabilityTracker by analyticsControllerDi.stabilityTracker {

    @Suppress("unused")
    @Keep
    private val screenshotTracker = analyticsControllerDi.screenshotTracker

    @Suppress("unused")
    @Keep
    private val spentTimeTracker = analyticsControllerDi.spentTimeTracker

    @Suppress("unused")
    @Keep
    private val sessionEventManager = analyticsControllerDi.sessionEventManager

    /**
     * Each provider is read from the DI component once, at construction.
     */
    override val screenNameProvider: AnalyticsInfoProvider = analyticsControllerDi.screenNameProvider

    override val commonInfoProvider: CommonAdsInfoProvider = analyticsControllerDi.commonInfoProvider

    override val orientationInfoProvider: AnalyticsInfoProvider = analyticsControllerDi.orientationInfoProvider
}
