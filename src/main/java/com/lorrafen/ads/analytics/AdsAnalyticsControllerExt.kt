/*
 * Declares a controller contract that adds a mutable AnalyticsConfig to AnalyticsControllerExt.
 */
package com.lorrafen.ads.analytics

import com.lorrafen.ads.analytics.config.AnalyticsConfig

interface AdsAnalyticsControllerExt : AnalyticsControllerExt {
    var config: AnalyticsConfig
}
