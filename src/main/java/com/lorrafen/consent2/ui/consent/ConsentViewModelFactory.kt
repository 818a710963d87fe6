package com.lorrafen.consent2.ui.consent

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import t9.ConsentComponent
import xa.OpenMode

internal class ConsentViewModelFactory(
    private val consent: ConsentComponent,
    private val openMode: OpenMode
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any class other than ConsentViewModel or its supertypes throws IllegalArgumentException,
        // which keeps the unchecked cast below from failing.
        require(modelClass.isAssignableFrom(ConsentViewModel::class.java)) {
            "Unknown ViewModel class"
        }

        return ConsentViewModel(
            consent.navigator,
            openMode,
            consent.dependencies.consentManager,
            consent.dependencies.resourceProvider
        ) as T
    }
}
