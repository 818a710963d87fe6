/*
 * Declares the consent store, a StateHolder of ConsentDecision. It exposes consent data as
 * ValueStream observables, offers synchronous reads of the TC and AC strings, the consent version
 * and integer values by key, and provides save and reset operations.
 */
package app.consent

import bitvector.BitVector
import reactive.ValueStream
import stateholder.StateHolder

interface ConsentStore : StateHolder<ConsentDecision> {

    fun disclosedVendorConsents(): ValueStream

    /**
     * Takes a nullable BitVector, matching the nullable disclosedVendors property read back below.
     */
    fun updateDisclosedVendors(vendors: BitVector?)

    fun updateTcfV1Strings(tcstring: List<String>?)

    val disclosedVendors: BitVector?

    fun reset()

    fun acString(): String

    fun acceptedComponents(): ValueStream

    fun tcStringUpdates(): ValueStream

    fun analyticsVendorsV2(): ValueStream

    fun analyticsVendorsV1(): ValueStream

    fun consentVersion(): Int

    fun additionalConsentInfo(): ValueStream

    fun consentInfoV3(): ValueStream

    fun tcString(): String

    fun consentUpdates(): ValueStream

    fun legitimateInterestUpdates(): ValueStream

    fun tcfV1String(): ValueStream

    fun saveConsentStates(consentStates: Map<String, Any>)

    fun saveAnalyticsTypes(
        analyticCompaniesTypes: String,
        analyticPartnersTypes: String
    )

    fun intValue(key: String): Int?

    fun saveCompanyVendors(companyId: Int, vendors: String)

    fun saveSpecialPartner(
        specialPartnerId: String,
        companyId: String
    )
}
