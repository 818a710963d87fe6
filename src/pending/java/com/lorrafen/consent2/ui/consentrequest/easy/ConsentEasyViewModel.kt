/*
 * Drives the easy consent page. Accepting records the ACCEPTED state and calls accept only while
 * isNavigatorReady is set, clearing the flag first. It also extends the base handling of request
 * state changes so that it opens the ads page. A flag kept in SavedStateHandle stops the ads page
 * from opening twice, even after the view model is recreated from saved state.
 */
package com.lorrafen.consent2.ui.consentrequest.easy

import androidx.lifecycle.SavedStateHandle
import navigation.ConsentNavigator
import analytics.ConsentLogger
import com.lorrafen.consent2.ui.consentrequest.BaseConsentRequestViewModel
import resources.ResourceProvider
import consent.ConsentManager
import consent.ConsentRequestState
import easyconsent.ConsentState
import pages.ConsentPage

internal class ConsentEasyViewModel(
  navigator: ConsentNavigator,
  consentManager: ConsentManager,
  consentLogger: ConsentLogger,
  resourceProvider: ResourceProvider,
  savedStateHandle: SavedStateHandle
) : BaseConsentRequestViewModel(
  navigator,
  consentManager,
  consentLogger,
  resourceProvider,
  savedStateHandle
) {

  override val page: ConsentPage = ConsentPage.EasyConsent

  override fun positiveActionClicked() {
    if (isNavigatorReady) {
      isNavigatorReady = false
      consentLogger.acceptClicked()
      consentManager.consentStateManager().setConsentState(ConsentState.ACCEPTED)
      consentManager.accept()
    }
  }

  override fun processConsentRequestStateChange(state: ConsentRequestState) {
    super.processConsentRequestStateChange(state)

    // A missing key counts as not shown, so a fresh screen opens the ads page on its first
    // SHOW_ADS_CONSENT.
    val shown = savedStateHandle.get<Boolean>("ads_consent_shown") ?: false
    if (state == ConsentRequestState.SHOW_ADS_CONSENT && !shown) {
      isNavigatorReady = true
      if (isNavigatorReady) {
        navigator.openConsentPage(ConsentPage.Ads)
        savedStateHandle.set("ads_consent_shown", true)
      }
    }
  }
}
