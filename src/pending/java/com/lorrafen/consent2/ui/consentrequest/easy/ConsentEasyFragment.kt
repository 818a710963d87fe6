/*
 * Hosts the easy consent request page; its view model is created lazily, scoped to this fragment,
 * by the factory the injected producer builds for it.
 */
package com.lorrafen.consent2.ui.consentrequest.easy

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.lorrafen.consent2.ui.consentrequest.BaseConsentRequestFragment

internal class ConsentEasyFragment(
  viewModelFactoryProducer: (Fragment) -> ViewModelProvider.Factory
) : BaseConsentRequestFragment() {

  override val viewModel: ConsentEasyViewModel by viewModels { viewModelFactoryProducer(this) }
}
