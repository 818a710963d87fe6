/*
 * Builds ConsentEasyViewModel from the dependencies this factory holds and a SavedStateHandle.
 * AbstractSavedStateViewModelFactory supplies that handle from the owner's saved state registry.
 * That handle is what lets the view model remember whether the ads page was already opened. With
 * null defaults, the handle starts empty on first creation.
 */
package com.lorrafen.consent2.ui.consentrequest.easy

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import navigation.ConsentNavigator
import analytics.ConsentLogger
import resources.ResourceProvider
import consent.ConsentManager

/**
 * Custom [ViewModelProvider.Factory] for [ConsentEasyViewModel].
 */
class ConsentEasyViewModelFactory(
  owner: SavedStateRegistryOwner,
  private val navigator: ConsentNavigator,
  private val consentManager: ConsentManager,
  private val consentLogger: ConsentLogger,
  private val resourceProvider: ResourceProvider,
) : AbstractSavedStateViewModelFactory(owner, null) {

  @Suppress("UNCHECKED_CAST")
  public override fun <T : ViewModel?> create(
    key: String,
    modelClass: Class<T>,
    handle: SavedStateHandle
  ): T {
    // Any requested class that ConsentEasyViewModel can be assigned to, including its supertypes,
    // gets a new instance; any other class throws. That check lets the unchecked cast to T hold.
    if (modelClass.isAssignableFrom(ConsentEasyViewModel::class.java)) {
      return ConsentEasyViewModel(
        navigator, consentManager, consentLogger, resourceProvider, handle
      ) as T
    } else {
      throw IllegalArgumentException("Unknown ViewModel class")
    }
  }
}
