/*
 * Handles the two actions on the ads consent page, on top of the shared consent request view
 * model. Each handler acts only while isNavigatorReady is set, and clears the flag first. As a
 * result, repeated taps cause at most one navigation or acceptance until the flag is set again.
 */
package com.lorrafen.consent2.ui.consentrequest.ads

import androidx.lifecycle.SavedStateHandle
import navigation.ConsentNavigator
import analytics.ConsentLogger
import com.lorrafen.consent2.ui.consentrequest.BaseConsentRequestViewModel
import resources.ResourceProvider
import consent.ConsentManager
import adsconsent.AdsConsentState
import pages.ConsentPage

internal class ConsentAdsViewModel(
  navigator: ConsentNavigator,
  consentManager: ConsentManager,
  consentLogger: ConsentLogger,
  resourceProvider: ResourceProvider,
  savedStateHandle: SavedStateHandle,
) : BaseConsentRequestViewModel(
  navigator,
  consentManager,
  consentLogger,
  resourceProvider,
  savedStateHandle,
) {

  /**
   * Marks this view model as the ads page of the consent flow.
   */
  override val page: ConsentPage = ConsentPage.Ads

  override fun messageActionClicked() {
    if (isNavigatorReady) {
      isNavigatorReady = false
      navigator.openGoogleConsent()
    }
  }

  override fun positiveActionClicked() {
    if (isNavigatorReady) {
      isNavigatorReady = false
      consentLogger.adsAcceptClicked()

      // The ACCEPTED ads state is recorded before acceptAds runs.
      consentManager.adsConsentStateManager().setState(AdsConsentState.ACCEPTED)

      consentManager.acceptAds()
    }
  }
}
