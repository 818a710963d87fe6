/*
 * Names the screen groups that ConsentNavigator.closeGroup takes.
 */
package com.lorrafen.consent2.ui.consent.navigation

internal enum class ConsentNavigatorGroup {
    CONSENT,
    BROWSER,
    PRIVACY_SETTINGS
}
