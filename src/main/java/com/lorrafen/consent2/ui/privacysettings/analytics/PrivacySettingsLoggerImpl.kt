package com.lorrafen.consent2.ui.privacysettings.analytics

import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.provider.AnalyticsInfoProvider

/**
 * Sends the events the privacy settings page reports, with the page's parameters and the consent
 * info.
 */
internal class PrivacySettingsLoggerImpl(
    private val consentInfoProvider: AnalyticsInfoProvider,
    private val analytics: AnalyticsEventConsumer
) : PrivacySettingsLogger {

    override fun logEvent(eventName: String, params: Map<String, String>?) {
        Event.Builder(eventName)
            .apply {
                consentInfoProvider.attachToEvent(this)
                params?.forEach { (key, value) -> set(key, value) }
            }
            .build()
            .send(analytics)
    }
}
