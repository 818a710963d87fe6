/*
 * Sends one analytics event per consent screen impression. Each method builds an Event with a
 * fixed name, lets the info provider attach its data to the builder, and sends the result to the
 * consumer. The names match the private EVENT_NAME constants in ConsentNavigationLogger.kt, which
 * this file can't reach, so a rename must be made in both places.
 */
package com.lorrafen.consent2.ui.consent.navigation

import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.provider.AnalyticsInfoProvider

internal class ConsentNavigationLoggerImpl(
    private val consentInfoProvider: AnalyticsInfoProvider,
    private val analytics: AnalyticsEventConsumer
) : ConsentNavigationLogger {

    override fun logEasyPageImpression() {
        Event.Builder("gdpr_terms_impression").apply {
            // attachToEvent runs inside apply, before build, so whatever it adds is part of the
            // sent event.
            consentInfoProvider.attachToEvent(this)
        }.build()
            .send(analytics)
    }

    override fun logEasyOptionsPageImpression() {
        Event.Builder("gdpr_terms_options_impression").apply {
            consentInfoProvider.attachToEvent(this)
        }.build()
            .send(analytics)
    }

    override fun logAdsPageImpression() {
        Event.Builder("gdpr_ads_impression").apply {
            consentInfoProvider.attachToEvent(this)
        }.build()
            .send(analytics)
    }

    override fun logAdsPrefsImpression() {
        Event.Builder("gdpr_ads_preferences_impression").apply {
            consentInfoProvider.attachToEvent(this)
        }.build()
            .send(analytics)
    }

    override fun logPartnersImpression() {
        Event.Builder("gdpr_ads_partners_impression").apply {
            consentInfoProvider.attachToEvent(this)
        }.build()
            .send(analytics)
    }

    override fun logPurposeLearnMoreImpression() {
        Event.Builder("gdpr_ads_learnmore_impression").apply {
            consentInfoProvider.attachToEvent(this)
        }.build()
            .send(analytics)
    }

}
