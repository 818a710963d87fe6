/*
 * Exposes the not-SHOW_ADS_CONSENT check as a test method taking a ConsentAction.
 */
package app.consent

import app.consent3.ConsentAction

internal class ShowAdsConsentFilterPredicate(
    private val success: NotShowAdsConsentFilter,
) : s30.g<ConsentAction> {
    override fun test(t: ConsentAction): Boolean = success(t)
}
