/*
 * Extends the analytics controller with providers that supply screen name, common ad info and
 * orientation data.
 */
package com.lorrafen.ads.analytics

import com.lorrafen.ads.analytics.provider.CommonAdsInfoProvider
import com.lorrafen.analytics.provider.AnalyticsInfoProvider

interface AnalyticsControllerExt : AnalyticsController {
    val screenNameProvider: AnalyticsInfoProvider
    val commonInfoProvider: CommonAdsInfoProvider
    val orientationInfoProvider: AnalyticsInfoProvider
}
