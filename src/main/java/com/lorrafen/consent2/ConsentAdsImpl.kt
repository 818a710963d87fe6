/*
 * Holds one snapshot of the user's LAT, region, CCPA and GDPR state and decides whether a given ad
 * network may show personalized ads. The checks run in a fixed order: LAT first, then CCPA, then
 * GDPR with its per-network partner maps, and finally whether consent applies at all.
 */
package com.lorrafen.consent2

import com.lorrafen.consent2.agreement.ccpa.CcpaConsentState
import com.lorrafen.consent2.agreement.gdpr.GdprConsentState
import com.lorrafen.consent2.applies.Region

internal data class ConsentAdsImpl(
    private val isLatEnabled: Boolean,
    override val region: Region,
    override val ccpaApplies: Boolean,
    private val ccpaConsentState: CcpaConsentState,
    override val ccpaString: String?,
    override val gdprApplies: Boolean,
    private val gdprConsentState: GdprConsentState,
    override val tcfString: String?,
    private val gdprBoolPartnersConsent: Map<String, Boolean>,
    private val gdprIabPartnersConsent: Map<String, Boolean>
) : ConsentAds {

    /**
     * An UNKNOWN region counts as applying even when neither GDPR nor CCPA applies, which makes
     * isPersonalized return false for it.
     */
    override val applies: Boolean = gdprApplies || ccpaApplies || (region == Region.UNKNOWN)

    override fun isPersonalized(networkName: String): Boolean {
        if (isLatEnabled) {
            return false
        }

        // CCPA is checked before GDPR, so when both apply only the do-not-sell flag decides and
        // the GDPR state is never read.
        if (ccpaApplies) {
            return !ccpaConsentState.doNotSellMyData
        }

        if (gdprApplies) {
            if (gdprConsentState == GdprConsentState.REJECTED) {
                return false
            }

            // The bool partner map wins over the IAB map when a network appears in both, and a
            // network found in neither map falls through to false.
            gdprBoolPartnersConsent[networkName]?.let {
                return it
            }

            gdprIabPartnersConsent[networkName]?.let {
                return it
            }

            // no consent info
            return false
        }

        // This is reached only when neither GDPR nor CCPA applies, so applies is true here only
        // for an UNKNOWN region. For example, UNKNOWN without LAT gives false, while any known
        // region gives true.
        if (applies) {
            return false
        }

        return true
    }

    override fun toString(): String {
        return """
            ConsentAds
            isLatEnabled=$isLatEnabled, region=$region, applies=$applies (gdpr=$gdprApplies, ccpa=$ccpaApplies), 
            ccpaConsentState=$ccpaConsentState, ccpaString=$ccpaString, 
            gdprConsentState=$gdprConsentState, tcfString=$tcfString, 
            gdprBoolPartnersConsent=$gdprBoolPartnersConsent,
            gdprIabPartnersConsent=$gdprIabPartnersConsent
        """.trimIndent()
    }
}
