/*
 * Declares the screen moves of the consent flow. BrowserNavigatorImpl forwards its back call here
 * and ignores the Boolean result.
 */
package com.lorrafen.consent2.ui.consent.navigation

import com.lorrafen.consent2.abtest.ConsentUiVariant
import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import com.lorrafen.consent2.ui.consentrequest.ConsentRequestPage

/**
 * Navigator for consent dialog.
 */
internal interface ConsentNavigator {

    /**
     * Pop back in current navigation provider.
     */
    fun back(): Boolean

    fun closeGroup(closeGroup: ConsentNavigatorGroup)

    /**
     * Open default consent page.
     */
    fun openConsentRequestFragment(uiVariant: ConsentUiVariant)

    fun openAdvertisingPreferencesFragment()

    fun openPartnersFragment()

    fun openPrivacySettingsFragment()

    fun openPurposeLearnMore(purposeData: PurposeData)

    fun openBrowserFragment(title: String, url: String)

    fun setConsentRequestPage(page: ConsentRequestPage)
}
