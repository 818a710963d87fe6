/*
 * Gives the browser screen only back, not the full ConsentNavigator.
 */
package com.lorrafen.consent2.ui.browser.navigation

internal interface BrowserNavigator {
    fun back()
}
