package app.consent.vendorlist

import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData

/**
 * Contains information about a vendor declared in the vendor list.
 *
 * @property id Vendor identifier.
 * @property name Vendor name.
 * @property purposes [List] of purposes used by this vendor.
 * @property specialPurposes [List] of special purposes used by this vendor.
 * @property features [List] of features used by this vendor.
 * @property legIntPurposes [List] of purposes used by this vendor for legitimate interests.
 * @property flexiblePurposes [List] of flexible purposes used by this vendor.
 * @property dataCategories [List] of data categories used by this vendor.
 * @property storageRetention Storage retention of the vendor, if any.
 * @property policyUrl Vendor privacy policy url.
 * @property legIntClaimUrl Vendor legitimate interest claim url.
 * @property deletedTimestamp Timestamp of vendor deletion, if any.
 */
data class VendorData(
    val id: Int,
    val name: String,
    val purposes: ArrayList<PurposeData>,
    val specialPurposes: ArrayList<PurposeData>,
    val features: ArrayList<Any>,
    val legIntPurposes: ArrayList<Any>,
    val flexiblePurposes: ArrayList<Any>,
    val dataCategories: ArrayList<Any>,
    val storageRetention: Long?,
    val policyUrl: String,
    val legIntClaimUrl: String,
    val deletedTimestamp: Long?
)
