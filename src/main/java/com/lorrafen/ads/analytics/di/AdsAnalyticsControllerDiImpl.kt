/*
 * Plain holder that implements AdsAnalyticsControllerDi by storing each constructor argument as a
 * read-only property, with no logic of its own.
 */
package com.lorrafen.ads.analytics.di

import com.lorrafen.ads.analytics.abtest.AbTestWaterfallController
import com.lorrafen.ads.analytics.adblock.AdBlockTracker
import com.lorrafen.ads.analytics.avg.AvgEventManager
import com.lorrafen.ads.analytics.config.AnalyticsConfig
import com.lorrafen.ads.analytics.provider.CommonAdsInfoProvider
import com.lorrafen.ads.analytics.revenue.RevenueTracker
import com.lorrafen.analytics.provider.AnalyticsInfoProvider

/**
 * Each property returns exactly the instance passed in, so any reader shares it with every other
 * holder of that object, such as the trackers wired together in AdsAnalyticsComponent.create.
 */
class AdsAnalyticsControllerDiImpl(
    override val adBlockTracker: AdBlockTracker,
    override val abTestWaterfallTracker: AbTestWaterfallController,
    override val revenueTracker: RevenueTracker,
    override val avgEventManager: AvgEventManager,
    override val commonInfoProvider: CommonAdsInfoProvider,
    override val orientationInfoProvider: AnalyticsInfoProvider,
    override val initialConfig: AnalyticsConfig
) : AdsAnalyticsControllerDi
