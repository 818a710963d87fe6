package com.lorrafen.ads.analytics.abtest

/**
 * Reports the waterfall A/B test group.
 */
interface AbTestWaterfallLogger {

    fun logAbWaterfall(group: String)
}
