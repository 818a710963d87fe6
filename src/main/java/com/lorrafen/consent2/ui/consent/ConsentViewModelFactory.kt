/*
 * Builds ConsentViewModel from the navigator, consent manager and resource provider of the shared
 * Consent object, plus the given open mode.
 */
package com.lorrafen.consent2.ui.consent

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lorrafen.consent2.Consent

internal class ConsentViewModelFactory(
    private val consent: Consent,
    private val openMode: ConsentOpenMode
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A request for any unrelated class throws IllegalArgumentException.
        require(modelClass.isAssignableFrom(ConsentViewModel::class.java)) {
            "Unknown ViewModel class"
        }

        return ConsentViewModel(
            consent.consentNavigatorExt,
            openMode,
            consent.consentManager,
            consent.resourceProvider
        ) as T
    }
}
