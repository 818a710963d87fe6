/*
 * Supplies the fragment's view model, scoped to the fragment itself, from a factory that a
 * function given to the constructor builds.
 */
package com.lorrafen.consent2.ui.consentrequest.options

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.lorrafen.consent2.ui.consentrequest.BaseConsentRequestFragment

internal class ConsentEasyOptionsFragment(viewModelFactoryProducer: Fragment.() -> ViewModelProvider.Factory) :
    BaseConsentRequestFragment() {

    /**
     * Resolved lazily on first access, and the producer runs with this fragment as its receiver.
     */
    override val viewModel: ConsentEasyOptionsViewModel by
        viewModels<ConsentEasyOptionsViewModel>(
            ownerProducer = { this },
            factoryProducer = { viewModelFactoryProducer(this) }
        )
}
