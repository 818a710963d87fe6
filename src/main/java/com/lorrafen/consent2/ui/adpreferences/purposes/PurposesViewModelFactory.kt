/*
 * Builds the purposes screen's view model through the saved-state factory and hands it the consent
 * manager, navigator, UI config and logger kept here. It also passes on the SavedStateHandle that
 * the base factory supplies for each request.
 */
package com.lorrafen.consent2.ui.adpreferences.purposes

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.lorrafen.consent2.ConsentManager
import com.lorrafen.consent2.ui.adpreferences.analytics.AdPrefsLogger
import com.lorrafen.consent2.ui.adpreferences.navigation.AdPrefsNavigator

internal class PurposesViewModelFactory(
    owner: SavedStateRegistryOwner,
    private val consentManager: ConsentManager,
    private val navigator: AdPrefsNavigator,
    private val uiConfig: PurposesUiConfig,
    private val logger: AdPrefsLogger,
) : AbstractSavedStateViewModelFactory(owner, null) {

    @Suppress("UNCHECKED_CAST")
    public override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        savedStateHandle: SavedStateHandle,
    ): T {
        // This check passes when the requested class is PurposesViewModel or one of its
        // supertypes, such as ViewModel itself. Any other class ends in IllegalArgumentException.
        if (modelClass.isAssignableFrom(PurposesViewModel::class.java)) {
            return PurposesViewModel(consentManager, navigator, uiConfig, logger, savedStateHandle) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
