/*
 * Sends the 30-minute and 60-minute spent-time events, each with no parameters, to the given event
 * consumer.
 */
package com.lorrafen.ads.analytics.spent

import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.analytics.event.Event

class SpentTimeLoggerImpl(
    private val analytics: AnalyticsEventConsumer
) : SpentTimeLogger {

    override fun logSpent30Min() {
        Event.Builder(EVENT_NAME_SPENT_30_MIN)
            .build()
            .send(analytics)
    }

    override fun logSpent60Min() {
        Event.Builder(EVENT_NAME_SPENT_60_MIN)
            .build()
            .send(analytics)
    }
}

private const val EVENT_NAME_SPENT_30_MIN = "ad_spent30mins"
private const val EVENT_NAME_SPENT_60_MIN = "ad_spent60mins"
