/*
 * Sends one analytics event per call, named by the RateEvent's toString. It is tagged with the
 * config version plus the call and view counts read live from the shared settings at send time.
 */
package com.lorrafen.rate.analytics

import com.lorrafen.analytics.Analytics
import com.lorrafen.analytics.event.Event
import com.lorrafen.rate.settings.RateSettings

/**
 * Analytics logger for rate module.
 */
internal class RateLogger(
    private val settings: RateSettings,
    private val analytics: Analytics = Analytics.getInstance()
) {

    /**
     * Log rate event.
     */
    internal fun logRateEvent(eventName: RateEvent, version: String) {
        Event.Builder(eventName.toString())
            .set(RateEventParam.count, settings.rateCount)
            .set(RateEventParam.id, version)
            .set(RateEventParam.viewCount, settings.rateViewCount)
            .build()
            .send(analytics)
    }
}
