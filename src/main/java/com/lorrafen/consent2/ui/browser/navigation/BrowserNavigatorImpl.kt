/*
 * Forwards back to the ConsentNavigator passed in, dropping its Boolean result.
 */
package com.lorrafen.consent2.ui.browser.navigation

import com.lorrafen.consent2.ui.consent.navigation.ConsentNavigator

internal class BrowserNavigatorImpl(
    private val navigator: ConsentNavigator
) : BrowserNavigator {

    override fun back() {
        navigator.back()
    }
}
