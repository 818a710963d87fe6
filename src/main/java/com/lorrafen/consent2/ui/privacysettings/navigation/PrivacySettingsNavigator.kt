/*
 * Navigation contract for privacy settings: browser page, advertising preferences and going back.
 */
package com.lorrafen.consent2.ui.privacysettings.navigation

internal interface PrivacySettingsNavigator {
    fun openBrowserFragment(title: String, url: String)

    fun openAdvertisingPreferencesFragment()

    fun back()
}
