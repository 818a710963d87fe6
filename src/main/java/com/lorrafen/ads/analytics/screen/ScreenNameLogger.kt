/*
 * Turns a screen name and an already formatted duration into an ad_screen_time analytics event and
 * sends it to the consumer. ScreenNameControllerImpl passes a delta produced by getTimeDelta with
 * one-second steps.
 */
package com.lorrafen.ads.analytics.screen

import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.analytics.event.Event

class ScreenNameLogger(private val analytics: AnalyticsEventConsumer) {

    /**
     * Log the [ad_screen_time][EVENT_NAME_SCREEN_TIME] event
     * with [screen] and [formattedScreenTime].
     */
    fun logAppScreenTime(screen: String, formattedScreenTime: String) {
        Event.Builder(EVENT_NAME_SCREEN_TIME)
            .apply {
                set(SCREEN, screen)
                set(TIME_1S, formattedScreenTime)
            }
            .build()
            .send(analytics)
    }
}
