/*
 * Reports link clicks as analytics events: each call builds one event, lets the info provider
 * attach its data, adds the clicked URL and screen name, then sends the event to the consumer.
 */
package com.lorrafen.consent2.ui.base.analytics

import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.provider.AnalyticsInfoProvider

open class BaseUiLoggerImpl(
    private val consentInfoProvider: AnalyticsInfoProvider,
    private val analytics: AnalyticsEventConsumer
) : BaseUiLogger {

    override fun logUrlClicked(url: String, screenName: String) {
        Event.Builder("gdpr_link_click")
            .apply {
                consentInfoProvider.attachToEvent(this)
                set("link", url)
                set("screen", screenName)
            }
            .build()
            .send(analytics)
    }
}
