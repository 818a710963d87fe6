package app.consent.vendorlist

import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData

/**
 * Contains information about a vendor list for IAB.
 *
 * @property specificationVersion Version of vendor list specification.
 * @property version Vendor list version.
 * @property language Language of the vendor list.
 * @property purposes [List] of purposes used by vendors.
 * @property specialPurposes [List] of special purposes used by vendors.
 * @property features [List] of features used by vendors.
 * @property stacks [List] of stacks data.
 * @property vendors [List] of vendors data.
 */
data class VendorListData(
    val specificationVersion: Int,
    val version: Int,
    val language: String,
    val purposes: List<PurposeData>,
    val specialPurposes: List<PurposeData>,
    val features: List<PurposeData>,
    val stacks: List<StackData>,
    val vendors: List<VendorData>
)
