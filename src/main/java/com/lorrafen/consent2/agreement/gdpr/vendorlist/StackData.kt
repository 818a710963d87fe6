package com.lorrafen.consent2.agreement.gdpr.vendorlist

/**
 * A group of purposes identified by id.
 */
data class StackData(
    val id: Int,
    /** Stack name */
    val name: String,
    /** Stack description */
    val description: String,
    /** Purposes of Stack */
    val purposes: List<PurposeData>
)
