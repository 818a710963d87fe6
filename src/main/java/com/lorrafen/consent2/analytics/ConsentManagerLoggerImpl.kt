/*
 * Builds and sends three consent analytics events. Each call starts a fresh Event.Builder named by
 * one of the constants below, lets one or more injected providers attach their fields, then builds
 * the event and sends it to the analytics consumer. The onboarding event carries consent info, the
 * region event adds the region source, and the LAT event carries only the LAT state.
 */
@file:JvmName("ConsentManagerLoggerKt")

package com.lorrafen.consent2.analytics

import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.provider.AnalyticsInfoProvider

private const val EVENT_NAME_ONBOARDING_FINISHED: String = "gdpr_screens_closed"
private const val EVENT_NAME_REGION_CHANGED: String = "gdpr_applies_changed"
private const val EVENT_NAME_LAT_CHANGED: String = "gdpr_lat_state_changed"

internal class ConsentManagerLoggerImpl(
    private val analytics: AnalyticsEventConsumer,
    private val consentInfoProvider: AnalyticsInfoProvider,
    private val regionSourceProvider: AnalyticsInfoProvider,
    private val latStateProvider: AnalyticsInfoProvider
) : ConsentManagerLogger {

    override fun logOnboardingFinished() {
        Event.Builder(EVENT_NAME_ONBOARDING_FINISHED.toString()).also { builder ->
            consentInfoProvider.attachToEvent(builder)
        }.build().send(analytics)
    }

    override fun logRegionChanged() {
        Event.Builder(EVENT_NAME_REGION_CHANGED.toString()).also { builder ->
            consentInfoProvider.attachToEvent(builder)
            // Region changes also record how the region was obtained, next to the consent info
            // that the onboarding event carries.
            regionSourceProvider.attachToEvent(builder)
        }.build().send(analytics)
    }

    override fun logLatStateChanged() {
        Event.Builder(EVENT_NAME_LAT_CHANGED.toString()).also { builder ->
            latStateProvider.attachToEvent(builder)
        }.build().send(analytics)
    }
}
