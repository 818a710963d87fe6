/*
 * Turns a group name into an ab_waterfall event with the group in its type field and sends it to
 * the analytics consumer.
 */
package com.lorrafen.ads.analytics.abtest

import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.analytics.event.Event

class AbTestWaterfallLoggerImpl(
    private val analytics: AnalyticsEventConsumer
) : AbTestWaterfallLogger {

    override fun logAbWaterfall(group: String) {
        Event.Builder("ab_waterfall")
            .set("type", group)
            .build()
            .send(analytics)
    }
}
