/*
 * Sends one analytics event per ANR or crash to the injected consumer. The event is filled from
 * the ad's own details or, when no ad is known, from a type marker.
 */
package com.lorrafen.ads.safety.analytics

import com.lorrafen.ads.safety.model.SafetyInfo
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.provider.AnalyticsInfoProvider

class SafetyLoggerImpl(
    private val screenNameProvider: AnalyticsInfoProvider,
    private val analytics: AnalyticsEventConsumer,
) : SafetyLogger {

    override fun logAdAnr(safetyInfo: SafetyInfo?) {
        val eventBuilder = Event.Builder(name = EVENT_AD_ANR)
        // Only the ANR event gets the provider's fields; the crash path skips this step.
        screenNameProvider.attachToEvent(eventBuilder)
        attachToEvent(safetyInfo, eventBuilder)
        eventBuilder.build().send(analytics)
    }

    override fun logAdCrash(safetyInfo: SafetyInfo?) {
        val eventBuilder = Event.Builder(name = EVENT_AD_CRASH)
        attachToEvent(safetyInfo, eventBuilder)
        eventBuilder.build().send(analytics)
    }

    private fun attachToEvent(safetyInfo: SafetyInfo?, eventBuilder: Event.Builder) {
        if (safetyInfo != null) {
            safetyInfo.attachToEvent(eventBuilder)
        } else {
            // A null ad still yields an event, tagged with type "no" instead of ad fields.
            eventBuilder.set(TYPE, TYPE_NO_AD)
        }
    }
}
