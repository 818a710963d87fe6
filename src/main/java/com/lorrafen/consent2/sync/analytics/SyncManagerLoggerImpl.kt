/*
 * Reports a sent sync request as a "gdpr_consent_sent" analytics event.
 */
package com.lorrafen.consent2.sync.analytics

import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.provider.AnalyticsInfoProvider

internal class SyncManagerLoggerImpl(
    private val analytics: AnalyticsEventConsumer,
    private val consentInfoProvider: AnalyticsInfoProvider,
) : SyncManagerLogger {

    override fun logSyncRequestSent() {
        // The provider must attach its data to the builder before build(), so that data goes out
        // with the event.
        Event.Builder("gdpr_consent_sent")
            .also { consentInfoProvider.attachToEvent(it) }
            .build()
            .send(analytics)
    }

}
