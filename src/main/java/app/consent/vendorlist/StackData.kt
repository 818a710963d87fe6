/*
 * Immutable record of one stack: an id, name, description and its purposes.
 */
package app.consent.vendorlist

import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData

data class StackData(
    val id: Int,
    val name: String,
    val description: String,
    val purposes: ArrayList<PurposeData>
)
