/*
 * Passes the TCF v2 consent string to Ogury only when GDPR applies; otherwise nothing is sent.
 */
package com.lorrafen.ads.fragmentation

import com.ogury.cm.OguryChoiceManagerExternal
import consent.IabConsent

internal object OguryConsentSetter : ((IabConsent) -> Unit) {
    override fun invoke(iabConsent: IabConsent) {
        if (iabConsent.gdprApplies) {
            OguryChoiceManagerExternal.TcfV2.setConsent(iabConsent.consentString)
        }
    }
}
