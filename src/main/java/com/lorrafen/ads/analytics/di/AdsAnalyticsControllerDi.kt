/*
 * Declares what the ad analytics controller needs from its wiring: the four trackers built by
 * AdsAnalyticsComponent, the two info providers taken from the general analytics controller, and
 * the initial AnalyticsConfig. All of them are read-only vals.
 */
package com.lorrafen.ads.analytics.di

import com.lorrafen.ads.analytics.abtest.AbTestWaterfallController
import com.lorrafen.ads.analytics.adblock.AdBlockTracker
import com.lorrafen.ads.analytics.avg.AvgEventManager
import com.lorrafen.ads.analytics.config.AnalyticsConfig
import com.lorrafen.ads.analytics.provider.CommonAdsInfoProvider
import com.lorrafen.ads.analytics.revenue.RevenueTracker
import com.lorrafen.analytics.provider.AnalyticsInfoProvider

interface AdsAnalyticsControllerDi {

    val adBlockTracker: AdBlockTracker
    val abTestWaterfallTracker: AbTestWaterfallController
    val revenueTracker: RevenueTracker
    val avgEventManager: AvgEventManager

    val commonInfoProvider: CommonAdsInfoProvider

    val orientationInfoProvider: AnalyticsInfoProvider

    val initialConfig: AnalyticsConfig
}
