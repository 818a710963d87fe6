/*
 * Adds the current GDPR consent state to an analytics event as a lowercase string under one key,
 * read from the manager on each call. Unlike the CCPA and easy variants, it has a fourth outcome,
 * partial.
 */
package com.lorrafen.consent2.analytics.provider

import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.provider.AnalyticsInfoProvider
import com.lorrafen.consent2.agreement.gdpr.GdprConsentManager
import com.lorrafen.consent2.agreement.gdpr.GdprConsentState

private const val STATE = "consent_gdpr_state"

private const val STATE_UNKNOWN = "unknown"
private const val STATE_ACCEPTED = "accepted"
private const val STATE_REJECTED = "rejected"
private const val STATE_PARTIAL = "partial"

internal class GdprConsentStateProvider(
    private val gdprManager: GdprConsentManager
) : AnalyticsInfoProvider {

    override fun attachToEvent(eventBuilder: Event.Builder) {
        eventBuilder.set(
            key = STATE,
            value = gdprManager.state.mapValue()
        )
    }

    /**
     * Exhaustive over the four states, so PARTIAL, for example, always reports "partial" and no
     * state falls through to a default.
     */
    private fun GdprConsentState.mapValue(): String {
        return when (this) {
            GdprConsentState.UNKNOWN -> STATE_UNKNOWN
            GdprConsentState.ACCEPTED -> STATE_ACCEPTED
            GdprConsentState.REJECTED -> STATE_REJECTED
            GdprConsentState.PARTIAL -> STATE_PARTIAL
        }
    }
}
