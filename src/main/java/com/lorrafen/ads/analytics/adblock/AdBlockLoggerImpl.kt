/*
 * Reports ad-block detection by building an analytics event named "ad_block_detected" and sending
 * it to the injected consumer.
 */
package com.lorrafen.ads.analytics.adblock

import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.analytics.event.Event

class AdBlockLoggerImpl(private val analytics: AnalyticsEventConsumer) : AdBlockLogger {

    override fun logAdBlockDetected() {
        // Each call sends one event, with no parameters and no check against duplicates.
        Event.build("ad_block_detected").send(analytics)
    }
}
