package com.lorrafen.consent2.agreement.gdpr.vendorlist

/**
 * Consentable only when not deleted, has at least one purpose, leg int purpose, special purpose or
 * feature, and uses only available purpose and leg int purpose ids.
 */
data class VendorData(
    /** Vendor id */
    val id: Int,

    /** Vendor name */
    val name: String,

    /** Basic purposes of vendor */
    val purposes: List<PurposeData>,

    /** Leg Int purposes of vendor */
    val legitimateInterestPurposes: List<PurposeData>,

    /** Special purposes of vendor */
    val specialPurposes: List<PurposeData>,

    /** Features of vendor */
    val features: List<PurposeData>,

    /** Policy link of vendor */
    val policyUrl: String,

    /** Vendor deleted date */
    val deletedTimestamp: Long?
) {

    /**
     * Check vendor can be shown and consented
     */
    fun isConsentable(): Boolean =
        deletedTimestamp == null &&
            (
                purposes.isNotEmpty() ||
                    legitimateInterestPurposes.isNotEmpty() ||
                    specialPurposes.isNotEmpty() ||
                    features.isNotEmpty()
                ) &&
            purposes.all { it.id in AVAILABLE_PURPOSE_IDS } &&
            legitimateInterestPurposes.all { it.id in AVAILABLE_LEG_INT_PURPOSE_IDS }
}
