/*
 * Sends accept-click analytics events. Each method builds an event under a fixed name and lets the
 * info provider attach its data to the builder. It then builds the event and sends it through the
 * same consumer that is handed to the base logger.
 */
package com.lorrafen.consent2.ui.consentrequest.analytics

import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.provider.AnalyticsInfoProvider
import com.lorrafen.consent2.ui.base.analytics.BaseUiLoggerImpl

internal class ConsentRequestLoggerImpl(
    private val consentInfoProvider: AnalyticsInfoProvider,
    private val analytics: AnalyticsEventConsumer,
) : BaseUiLoggerImpl(consentInfoProvider, analytics), ConsentRequestLogger {

    override fun logEasyConsentAcceptClicked() {
        Event.Builder(EVENT_NAME_EASY_CONSENT_ACCEPT_CLICKED)
            .apply { consentInfoProvider.attachToEvent(this) }
            .build()
            .send(analytics)
    }

    override fun logAdsConsentAcceptClicked() {
        Event.Builder(EVENT_NAME_ADS_CONSENT_ACCEPT_CLICKED)
            .apply {
                consentInfoProvider.attachToEvent(this)
                set(ACTION, ACTION_ACCEPT)
            }
            .build()
            .send(analytics)
    }
}
