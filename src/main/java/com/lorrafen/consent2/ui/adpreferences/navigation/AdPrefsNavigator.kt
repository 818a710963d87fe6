/*
 * Narrows a ConsentNavigator to the moves the ad preferences screens need, passing each call
 * through unchanged.
 */
package com.lorrafen.consent2.ui.adpreferences.navigation

import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import com.lorrafen.consent2.ui.consent.navigation.ConsentNavigator
import com.lorrafen.consent2.ui.consent.navigation.ConsentNavigatorGroup

internal class AdPrefsNavigator(
    private val navigator: ConsentNavigator
) {

    fun openPartners() {
        navigator.openPartnersFragment()
    }

    fun openBrowser(title: String, url: String) {
        navigator.openBrowserFragment(title, url)
    }

    fun openPurposeLearnMore(purposeData: PurposeData) {
        navigator.openPurposeLearnMore(purposeData)
    }

    fun back() {
        navigator.back()
    }

    /**
     * Ends the whole CONSENT group, not only the current screen as back does.
     */
    fun close() {
        navigator.closeGroup(ConsentNavigatorGroup.CONSENT)
    }

}
