package com.lorrafen.consent2.ui.consentrequest.navigation

import com.lorrafen.consent2.ui.consentrequest.ConsentRequestPage

/**
 * Part of the ConsentRequest flow.
 * Handles navigation to next steps.
 */
internal interface ConsentRequestNavigator {

    fun setConsentRequestPage(page: ConsentRequestPage)

    fun openAdvertisingPreferencesFragment()

    fun openBrowserFragment(title: String, url: String)

    /**
     * Closes the whole consent flow, not only the current screen.
     */
    fun close()

}
