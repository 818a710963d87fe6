/*
 * Drives the consent screen in two open modes. The base class gets a flag that is true only for
 * CONSENT_FLOW, while the loaded state carries a flag true only for PREFERENCES_SCREEN. Accept and
 * reject each act once while the inherited pending flag is set: they clear it first, log the
 * choice, update the consent state and dispose the manager. Only the preferences screen then
 * closes itself.
 */
package norretix

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import base.BaseFragmentViewModel
import base.ViewState.Loaded
import app.consent3.ConsentManager2
import norretix.OpenMode.CONSENT_FLOW
import norretix.OpenMode.PREFERENCES_SCREEN
import kotlinx.coroutines.launch
import app.consent.gdpr.GdprEventSender
import navigation.ConsentNavigator
import resources.ResourceProvider
import status.ConsentStatus.ACCEPTED

internal class NorreTixViewModel(
  navigator: ConsentNavigator,
  consentManager: ConsentManager2,
  consentLogger: GdprEventSender,
  resourceProvider: ResourceProvider,
  handle: SavedStateHandle,
  val openMode: OpenMode
) : BaseFragmentViewModel(
  navigator,
  resourceProvider,
  consentManager,
  consentLogger,
  handle,
  openMode == CONSENT_FLOW
) {

  init {
    viewModelScope.launch {
      state.value = Loaded(openMode == PREFERENCES_SCREEN)
    }
  }

  /**
   * In CONSENT_FLOW back is ignored. On the preferences screen it closes only while pending, and
   * clearing pending first stops a second close.
   */
  override fun onBackPressed() {
    when (openMode) {
      CONSENT_FLOW -> Unit

      PREFERENCES_SCREEN -> {
        if (pending) {
          pending = false
          navigator.close()
        }
      }
    }
  }

  override fun onRejectClicked() {
    if (pending) {
      pending = false

      consentLogger.rejectAds()

      consentManager
        .getConsentState()
        .reject()

      consentManager.dispose()

      when (openMode) {
        CONSENT_FLOW -> Unit

        PREFERENCES_SCREEN -> {
          navigator.close()
        }
      }
    }
  }

  override fun onAcceptClicked() {
    if (pending) {
      pending = false

      consentLogger.acceptAds()

      consentManager
        .getConsentState()
        .setStatus(ACCEPTED)

      consentManager.dispose()

      when (openMode) {
        CONSENT_FLOW -> Unit

        PREFERENCES_SCREEN -> {
          navigator.close()
        }
      }
    }
  }

}
