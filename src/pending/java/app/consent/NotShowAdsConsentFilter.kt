/*
 * Lets every consent action through except SHOW_ADS_CONSENT, which it rejects.
 */
package app.consent

import app.consent3.ConsentAction

internal class NotShowAdsConsentFilter : (ConsentAction) -> Boolean {
    override fun invoke(result: ConsentAction): Boolean = result != ConsentAction.SHOW_ADS_CONSENT
}
