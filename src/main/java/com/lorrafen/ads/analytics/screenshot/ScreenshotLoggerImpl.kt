/*
 * Sends an ad_screenshot_taken event with no parameters to the analytics consumer on each call,
 * which the screenshot tracker makes per detected screenshot.
 */
package com.lorrafen.ads.analytics.screenshot

import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.analytics.event.Event

class ScreenshotLoggerImpl(
    private val analytics: AnalyticsEventConsumer
) : ScreenshotLogger {

    override fun logScreenshotTaken() {
        Event.Builder(EVENT_NAME_SCREENSHOT_TAKEN)
            .build()
            .send(analytics)
    }
}
