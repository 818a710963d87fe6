/*
 * Holds one immutable snapshot of consent settings and answers the PartnerConsentInfo questions
 * from it. Partner consent is resolved by precedence: when CCPA applies, the opt-out state alone
 * decides; otherwise, when opt-in applies, only an ACCEPTED state grants consent; otherwise the
 * per-partner map is read. Equality and hashing cover all seven constructor values, so two
 * snapshots built from the same values compare equal.
 */
package app.consent3

import ccpa.CcpaConsentState
import optin.OptInConsentState
import partners.PartnerKey
import region.Region

// Consent state snapshot; partner consent is decided by CCPA first, then opt-in, then the per-partner map
internal class ConsentInfo2(
    private val consentFlowCompleted: Boolean,
    override val region: Region,
    private val ccpaApplies: Boolean,
    private val ccpaConsentState: CcpaConsentState,
    private val optInConsentApplies: Boolean,
    private val optInConsentState: OptInConsentState,
    private val consentMap: Map<PartnerKey, Boolean>
) : PartnerConsentInfo {

    override val isCcpaApplicable: Boolean get() = ccpaApplies

    /**
     * GDPR applicability is reported from consentFlowCompleted, not from a separate flag.
     */
    override val isGdprApplicable: Boolean get() = consentFlowCompleted

    override val isOptInApplicable: Boolean get() = optInConsentApplies

    /**
     * Example: with ccpaApplies true and the opt-out consented, the result is false whatever the
     * map holds; a partner missing from the map yields false.
     */
    override fun isPartnerConsented(partnerKey: PartnerKey): Boolean = when {
        ccpaApplies -> !ccpaConsentState.isOptOutConsented
        optInConsentApplies -> optInConsentState == OptInConsentState.ACCEPTED
        else -> consentMap[partnerKey] ?: false
    }

    override val partnerConsents: Map<PartnerKey, Boolean> get() = consentMap

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConsentInfo2) return false

        if (consentFlowCompleted != other.consentFlowCompleted) return false
        if (region != other.region) return false
        if (ccpaApplies != other.ccpaApplies) return false
        if (ccpaConsentState != other.ccpaConsentState) return false
        if (optInConsentApplies != other.optInConsentApplies) return false
        if (optInConsentState != other.optInConsentState) return false
        if (consentMap != other.consentMap) return false

        return true
    }

    /**
     * Combines the same fields that equals checks, in the same order, with the usual 31
     * multiplier, so equal snapshots hash alike.
     */
    override fun hashCode(): Int {
        var result = consentFlowCompleted.hashCode()
        result = 31 * result + region.hashCode()
        result = 31 * result + ccpaApplies.hashCode()
        result = 31 * result + ccpaConsentState.hashCode()
        result = 31 * result + optInConsentApplies.hashCode()
        result = 31 * result + optInConsentState.hashCode()
        result = 31 * result + consentMap.hashCode()
        return result
    }

    /**
     * Writes each field as name=value on its own line after a single header line.
     */
    override fun toString(): String {
        return buildString {
            append("ConsentAnalytics\n")
            append("consentFlowCompleted=$consentFlowCompleted, \n")
            append("region=$region, \n")
            append("ccpaApplies=$ccpaApplies, \n")
            append("ccpaConsentState=$ccpaConsentState, \n")
            append("optInConsentApplies=$optInConsentApplies, \n")
            append("optInConsentState=$optInConsentState, \n")
            append("consentMap=$consentMap")
        }
    }
}
