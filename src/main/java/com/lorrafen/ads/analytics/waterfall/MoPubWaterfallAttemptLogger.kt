/*
 * Contract for logging one waterfall's data under a given impression ID.
 */
package com.lorrafen.ads.analytics.waterfall

import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.waterfall.WaterfallData

interface MoPubWaterfallAttemptLogger {
    fun logWaterfall(impressionId: ImpressionId, waterfallData: WaterfallData)
}
