/*
 * Immutable snapshot of consent state for one region, exposed as ConsentInfo. Applicability flags
 * and per-regime states sit side by side, and the query methods combine them, with CCPA taking
 * precedence over GDPR and GDPR over opt-in.
 */
package app.consent3

import ccpa.CcpaConsentState
import gdpr.GdprConsentState
import optin.OptInConsentState
import region.Region

internal data class ConsentData(
    override val region: Region,
    val ccpaApplies: Boolean,
    val ccpaConsentState: CcpaConsentState,
    override val ccpaString: String?,
    val gdprApplies: Boolean,
    val optInApplies: Boolean, // Common consent
    val gdprConsentState: GdprConsentState,
    val optInConsentState: OptInConsentState,
    override val tcfString: String?, // TCF String ready for GDPR provide
    val gppString: String?,
    val gppSid: String?,
    val gdprBoolPartnersConsent: Map<String, Boolean>, // Boolean user consents mapped by partner
    val gdprIabPartnersConsent: Map<String, Boolean>, // Consents mapped by partner
) : ConsentInfo {

    /**
     * True when any regime applies or the region is still UNKNOWN, so an unresolved region counts
     * as applying; it feeds the fallback branch of isNetworkAllowed.
     */
    val applies: Boolean = gdprApplies || ccpaApplies || optInApplies || region == Region.UNKNOWN

    override fun isCcpaApplicable(): Boolean = ccpaApplies

    override fun isOptInApplicable(): Boolean = optInApplies

    override fun isGdprApplicable(): Boolean = gdprApplies

    override fun isNetworkAllowed(network: String): Boolean {
        // Branches are checked in order, so when both CCPA and GDPR apply only the CCPA opt-out
        // decides. When nothing applies the result is !applies, which is true unless the region is
        // UNKNOWN.
        return when {
            ccpaApplies -> !ccpaConsentState.isOptedOut
            gdprApplies -> when (gdprConsentState) {

                GdprConsentState.REJECTED -> false
                else -> {

                    // Boolean consent wins over the IAB map, and a partner missing from both is
                    // denied: with an empty boolean map and IAB map {x=true}, x gives true and y
                    // gives false.
                    gdprBoolPartnersConsent[network] ?:
                    gdprIabPartnersConsent[network] ?: false

                }
            }
            optInApplies -> optInConsentState == OptInConsentState.ACCEPTED
            else -> !applies
        }
    }

    override fun isOptInAccepted(): Boolean {
        return optInConsentState == OptInConsentState.ACCEPTED
    }

    override fun isNetworkAccepted(network: String): Boolean {
        // In EU a network also needs overall GDPR acceptance; OTHER always passes and UNKNOWN
        // always fails.
        return when (region) {
            Region.EU -> {
                isNetworkAllowed(network) && gdprConsentState == GdprConsentState.ACCEPTED
            }
            Region.USA -> isNetworkAllowed(network)
            Region.OTHER -> true
            Region.UNKNOWN -> false
            Region.AUSTRALIA -> isNetworkAllowed(network)
        }
    }

    override fun toString(): String {
        return "ConsentAds" +
                "region=${region}, " +
                "applies=$applies (gdpr=$gdprApplies, ccpa=$ccpaApplies, optIn=$optInApplies), \n" +
                "optInConsentState=$optInConsentState " +
                "\nccpaConsentState=$ccpaConsentState, ccpaString=$ccpaString, " +
                "\ngdprConsentState=$gdprConsentState, " +
                "tcfString=$tcfString, \n" +
                "gppString=$gppString, \n" +
                "gppSid=$gppSid, \n" +
                "gdprBoolPartnersConsent=$gdprBoolPartnersConsent," +
                "\ngdprIabPartnersConsent=$gdprIabPartnersConsent"
    }
}
