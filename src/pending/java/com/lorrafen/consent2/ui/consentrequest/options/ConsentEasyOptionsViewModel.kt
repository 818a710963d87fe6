/*
 * Drives the easy-options consent page: it reports ConsentPage.EasyOptions as its page and turns
 * back presses and positive-button clicks into navigator moves. All dependencies go straight to
 * the shared base class.
 */
package com.lorrafen.consent2.ui.consentrequest.options

import androidx.lifecycle.SavedStateHandle
import navigation.ConsentNavigator
import com.lorrafen.consent2.ui.consentrequest.BaseConsentRequestViewModel
import resources.ResourceProvider
import consent.ConsentManager
import logger.ConsentLogger
import page.ConsentPage

internal class ConsentEasyOptionsViewModel(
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
    savedStateHandle
) {

    override val page: ConsentPage = ConsentPage.EasyOptions

    override fun onBackPressed() {
        // While the base class says the navigator is not ready, a back press is dropped, not
        // queued.
        if (isNavigatorReady) {
            (navigator as ConsentNavigator).goBack()
        }
    }

    override fun positiveActionClicked() {
        // Same readiness guard as for back: before it the click does nothing, and after it the
        // flow moves on to ConsentPage.Next.
        if (isNavigatorReady) {
            (navigator as ConsentNavigator).advanceTo(ConsentPage.Next)
        }
    }
}
