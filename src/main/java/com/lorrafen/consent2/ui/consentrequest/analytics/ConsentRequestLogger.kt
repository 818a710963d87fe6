/*
 * Declares the two accept-click logging calls on top of the BaseUiLogger contract.
 */
package com.lorrafen.consent2.ui.consentrequest.analytics

import com.lorrafen.consent2.ui.base.analytics.BaseUiLogger

internal interface ConsentRequestLogger : BaseUiLogger {

    fun logEasyConsentAcceptClicked()

    fun logAdsConsentAcceptClicked()
}
