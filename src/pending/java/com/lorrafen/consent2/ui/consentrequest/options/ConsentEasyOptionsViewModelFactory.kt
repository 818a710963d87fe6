/*
 * Builds ConsentEasyOptionsViewModel for the view-model machinery, passing in the four held
 * dependencies and a SavedStateHandle tied to the owner's saved state. There are no default
 * arguments, so a new handle starts empty.
 */
package com.lorrafen.consent2.ui.consentrequest.options

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import navigation.ConsentNavigator
import consent.ConsentManager
import logger.ConsentLogger
import resources.ResourceProvider

internal class ConsentEasyOptionsViewModelFactory(
    owner: SavedStateRegistryOwner,
    private val navigator: ConsentNavigator,
    private val consentManager: ConsentManager,
    private val consentLogger: ConsentLogger,
    private val resourceProvider: ResourceProvider,
) : AbstractSavedStateViewModelFactory(owner, null) {

    /**
     * The handle comes from the provider, fresh or restored, and goes straight to the view model.
     */
    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        // Accepts ConsentEasyOptionsViewModel or any supertype such as ViewModel, and throws for
        // an unrelated class.
        if (!modelClass.isAssignableFrom(ConsentEasyOptionsViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }

        // The cast holds because the check above makes T a supertype of the created class.
        @Suppress("UNCHECKED_CAST")
        return ConsentEasyOptionsViewModel(
            navigator,
            consentManager,
            consentLogger,
            resourceProvider,
            handle
        ) as T
    }
}
