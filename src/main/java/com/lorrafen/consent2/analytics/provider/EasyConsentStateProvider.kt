/*
 * Adds the current easy-consent state to an analytics event as a string, read from the manager on
 * each call. Only two states exist here, so no rejected value is defined.
 */
package com.lorrafen.consent2.analytics.provider

import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.provider.AnalyticsInfoProvider
import com.lorrafen.consent2.agreement.easy.EasyConsentManager
import com.lorrafen.consent2.agreement.easy.EasyConsentState

private const val STATE: String = "consent_easy_state"

private const val STATE_UNKNOWN = "unknown"
private const val STATE_ACCEPTED = "accepted"

internal class EasyConsentStateProvider(
    private val easyManager: EasyConsentManager
) : AnalyticsInfoProvider {

    override fun attachToEvent(eventBuilder: Event.Builder) {
        eventBuilder.set(
            key = STATE,
            value = easyManager.state.mapValue()
        )
    }

    /**
     * Because this is an exhaustive expression, it must gain a branch if the state enum grows.
     */
    private fun EasyConsentState.mapValue(): String {
        return when (this) {
            EasyConsentState.UNKNOWN -> STATE_UNKNOWN
            EasyConsentState.ACCEPTED -> STATE_ACCEPTED
        }
    }
}
