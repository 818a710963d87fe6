/*
 * Declares the contract of a consent manager: it exposes CCPA state, consent state, two user data
 * deleters, routing, storage and settings collaborators, and a start, clear, reload and dispose
 * lifecycle.
 */
package app.consent3

import app.consent.ConsentManager
import ccpa.CcpaState
import app.consent.analytics.EPrivacyAnalyticsConsentManager
import optin.ConsentState
import routing.Router
import settings.ConsentSettings
import userdata.UserDataDeleter
import wipe.Wiper

interface ConsentManager2 {
    val ccpaState: CcpaState

    val consentState: ConsentState

    val adsState: UserDataDeleter

    val policyState: UserDataDeleter

    val flow: Wiper

    val network: EPrivacyAnalyticsConsentManager

    val storage: ConsentManager

    val router: Router

    val settings: ConsentSettings

    fun start(): x30.j

    fun clear()

    fun reload()

    fun dispose()
}
