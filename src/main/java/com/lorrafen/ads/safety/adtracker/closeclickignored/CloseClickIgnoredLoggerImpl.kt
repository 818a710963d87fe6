/*
 * Turns an ignored close click into one analytics event named EVENT_CLOSE_CLICK_IGNORED, adds data
 * from the injected info provider and SafetyInfo, then sends it to the consumer.
 */
package com.lorrafen.ads.safety.adtracker.closeclickignored

import com.lorrafen.ads.safety.model.SafetyInfo
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.provider.AnalyticsInfoProvider

class CloseClickIgnoredLoggerImpl(
    private val analytics: AnalyticsEventConsumer,
    private val orientationInfoProvider: AnalyticsInfoProvider,
    private val safetyInfo: SafetyInfo
) : CloseClickIgnoredLogger {

    override fun logCloseClickIgnored() {
        Event.Builder(EVENT_CLOSE_CLICK_IGNORED)
            .apply {
                // Both providers write into the same builder before build(), so their fields end
                // up in the one event that is sent.
                orientationInfoProvider.attachToEvent(this)
                safetyInfo.attachToEvent(this)
            }
            .build()
            .send(analytics)
    }
}
