package com.lorrafen.ads.analytics

import androidx.annotation.Keep
import com.lorrafen.ads.analytics.config.AnalyticsConfig
import com.lorrafen.ads.analytics.di.AdsAnalyticsControllerDi

/**
 * The ads trackers on top of the general analytics controller, whose calls it forwards.
 */
class AdsAnalyticsControllerImpl(
    diComponent: AdsAnalyticsControllerDi,
    analyticsController: AnalyticsControllerExt
) : AdsAnalyticsControllerExt, AnalyticsControllerExt by analyticsController {

    @Keep
    private val adBlockTracker = diComponent.adBlockTracker

    @Keep
    private val abTestWaterfallTracker = diComponent.abTestWaterfallTracker

    @Keep
    private val revenueTracker = diComponent.revenueTracker

    private val avgEventManager = diComponent.avgEventManager

    /**
     * A new config reaches the 7-day average targets.
     */
    override var config: AnalyticsConfig = diComponent.initialConfig
        set(value) {
            field = value
            avgEventManager.config = value
        }
}
