/*
 * Passes each privacy settings navigation call unchanged to a shared consent navigator. Which
 * screens open, and what back does, is decided there.
 */
package com.lorrafen.consent2.ui.privacysettings.navigation

import com.lorrafen.consent2.ui.consent.navigation.ConsentNavigator

/**
 * [PrivacySettingsNavigatorImpl] uses [ConsentNavigator] under the hood
 * and works mostly like a proxy.
 */
internal class PrivacySettingsNavigatorImpl(
    private val navigator: ConsentNavigator
) : PrivacySettingsNavigator {

    override fun openBrowserFragment(title: String, url: String) {
        navigator.openBrowserFragment(title, url)
    }

    override fun openAdvertisingPreferencesFragment() {
        navigator.openAdvertisingPreferencesFragment()
    }

    override fun back() {
        navigator.back()
    }
}
