package app.consent.analytics

import app.consent.base.ConsentSettings
import ui.PreferenceImpl

/**
 * Stored consent for the analytics list; the two consent maps are used only as a pair.
 */
internal interface EPrivacyConsentSettings : ConsentSettings<ConsentState> {
    /**
     * Latest version of analytics partner list user has accepted/rejected
     */
    val analyticsListVersion: PreferenceImpl

    /**
     * Analytics list legitimate interest status.
     */
    val analyticsPartnerLegIntConsent: PreferenceImpl

    /**
     * Analytics list accepted/rejected consent status.
     */
    val analyticsPartnerConsent: PreferenceImpl
}
