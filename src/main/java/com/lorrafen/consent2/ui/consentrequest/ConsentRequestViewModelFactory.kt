/*
 * Builds ConsentRequestViewModel from fixed dependencies plus the SavedStateHandle that the
 * saved-state factory supplies for each instance.
 */
package com.lorrafen.consent2.ui.consentrequest

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.lorrafen.consent2.ConsentManager
import com.lorrafen.consent2.ui.consentrequest.analytics.ConsentRequestLogger
import com.lorrafen.consent2.ui.consentrequest.navigation.ConsentRequestNavigator
import com.lorrafen.consent2.utils.ResourceProvider

internal class ConsentRequestViewModelFactory(
    owner: SavedStateRegistryOwner,
    private val navigator: ConsentRequestNavigator,
    private val consentManager: ConsentManager,
    private val consentLogger: ConsentRequestLogger,
    private val resourceProvider: ResourceProvider
) : AbstractSavedStateViewModelFactory(owner, null) {

    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        // Accepts ConsentRequestViewModel or any supertype of it, such as ViewModel itself; any
        // other class, for example an unrelated ViewModel subclass, throws
        // IllegalArgumentException.
        if (!modelClass.isAssignableFrom(ConsentRequestViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }

        // The cast holds because the check above ensures T is a supertype of
        // ConsentRequestViewModel.
        @Suppress("UNCHECKED_CAST")
        return ConsentRequestViewModel(
            navigator,
            consentManager,
            consentLogger,
            resourceProvider,
            handle
        ) as T
    }
}
