/*
 * Sends one analytics event per waterfall, named ad_attempt_waterfall and tagged with the
 * impression ID and this logger's fixed ad type, with the attempts as a JSON string.
 */
package com.lorrafen.ads.analytics.waterfall

import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.analytics.waterfallattempt.WaterfallAttemptAnalyticsHelper
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.waterfall.WaterfallData

class MoPubWaterfallAttemptLoggerImpl(
    private val adType: AdType,
    private val analytics: AnalyticsEventConsumer
) : MoPubWaterfallAttemptLogger {

    override fun logWaterfall(impressionId: ImpressionId, waterfallData: WaterfallData) {
        Event.Builder("ad_attempt_waterfall").apply {
            // The impression ID writes its own fields into this builder before the ad type and
            // serialized waterfall are added.
            impressionId.attachToEvent(this)
            set("ad_type", adType)
            set("waterfall", WaterfallAttemptAnalyticsHelper.format(waterfallData))
        }.build().send(analytics)
    }

}
