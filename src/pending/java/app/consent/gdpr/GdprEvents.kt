/*
 * Consent-event contract adding GDPR terms acceptance and ads accept and reject notifications.
 */
package app.consent.gdpr

import app.consentevents.ConsentEvents

internal interface GdprEvents : ConsentEvents {

    fun acceptTerms()

    fun acceptAdsAction()

    fun acceptAds()

    fun rejectAds()
}
