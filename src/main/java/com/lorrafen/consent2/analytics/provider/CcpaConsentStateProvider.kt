/*
 * Adds the current CCPA consent state to an analytics event as a string under one key. The state
 * is read from the manager on each call, so the event reflects the state at the moment it is
 * built.
 */
package com.lorrafen.consent2.analytics.provider

import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.provider.AnalyticsInfoProvider
import com.lorrafen.consent2.agreement.ccpa.CcpaConsentManager
import com.lorrafen.consent2.agreement.ccpa.CcpaConsentState

private const val STATE: String = "consent_ccpa_state"

private const val STATE_UNKNOWN = "unknown"
private const val STATE_ACCEPTED = "accepted"
private const val STATE_REJECTED = "rejected"

internal class CcpaConsentStateProvider(
    private val ccpaManager: CcpaConsentManager
) : AnalyticsInfoProvider {

    override fun attachToEvent(eventBuilder: Event.Builder) {
        eventBuilder.set(
            key = STATE,
            value = ccpaManager.state.mapValue()
        )
    }

    /**
     * Exhaustive over all three states, so a new enum value will not compile here until it is
     * mapped.
     */
    private fun CcpaConsentState.mapValue(): String {
        return when (this) {
            CcpaConsentState.UNKNOWN -> STATE_UNKNOWN
            CcpaConsentState.ACCEPTED -> STATE_ACCEPTED
            CcpaConsentState.REJECTED -> STATE_REJECTED
        }
    }
}
