/*
 * Creates a BrowserViewModel from the url, title, navigator and resource provider fixed at
 * construction, for use with ViewModelProvider.
 */
package com.lorrafen.consent2.ui.browser

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lorrafen.consent2.ui.browser.navigation.BrowserNavigator
import com.lorrafen.consent2.utils.ResourceProvider

internal class BrowserViewModelFactory(
    private val url: String,
    private val screenTitle: String,
    private val navigator: BrowserNavigator,
    private val resourceProvider: ResourceProvider
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom accepts BrowserViewModel or any supertype such as ViewModel itself; any
        // other class throws IllegalArgumentException.
        require(modelClass.isAssignableFrom(BrowserViewModel::class.java)) {
            "Unknown ViewModel class"
        }
        return BrowserViewModel(
            url = url,
            screenTitle = screenTitle,
            navigator = navigator,
            resourceProvider = resourceProvider,
        ) as T
    }
}
