/*
 * Builds the partners view model from the consent manager, navigator and logger it was given, for
 * use with ViewModelProvider.
 */
package com.lorrafen.consent2.ui.adpreferences.partners

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lorrafen.consent2.ConsentManager
import com.lorrafen.consent2.ui.adpreferences.analytics.AdPrefsLogger
import com.lorrafen.consent2.ui.adpreferences.navigation.AdPrefsNavigator
import com.lorrafen.consent2.utils.ResourceProvider

internal class PartnersViewModelFactory(
    private val consentManager: ConsentManager,
    private val navigator: AdPrefsNavigator,
    private val resourceProvider: ResourceProvider,
    private val adPrefsLogger: AdPrefsLogger
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Throws IllegalArgumentException for any class that PartnersViewModel cannot be assigned
        // to.
        require(modelClass.isAssignableFrom(PartnersViewModel::class.java)) { "Unknown ViewModel class" }
        return PartnersViewModel(consentManager, navigator, adPrefsLogger) as T
    }
}
