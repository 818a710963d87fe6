/*
 * Forwards consent request navigation to a shared consent navigator, one call each. Setting the
 * page, opening advertising preferences and opening the browser pass straight through. Closing is
 * different: it closes the whole CONSENT navigator group rather than a single screen.
 */
package com.lorrafen.consent2.ui.consentrequest.navigation

import com.lorrafen.consent2.ui.consent.navigation.ConsentNavigator
import com.lorrafen.consent2.ui.consent.navigation.ConsentNavigatorGroup
import com.lorrafen.consent2.ui.consentrequest.ConsentRequestPage

/**
 * [ConsentRequestNavigatorImpl] uses [ConsentNavigator] under the hood
 * and works mostly like a proxy.
 */
internal class ConsentRequestNavigatorImpl(
    private val navigator: ConsentNavigator
) : ConsentRequestNavigator {
    override fun setConsentRequestPage(page: ConsentRequestPage) {
        navigator.setConsentRequestPage(page)
    }

    override fun openAdvertisingPreferencesFragment() {
        navigator.openAdvertisingPreferencesFragment()
    }

    override fun openBrowserFragment(title: String, url: String) {
        navigator.openBrowserFragment(title, url)
    }

    override fun close() {
        navigator.closeGroup(ConsentNavigatorGroup.CONSENT)
    }
}
