/*
 * Snapshot of purpose and vendor consent maps for one vendor list version, where only
 * disclosedVendors may be null.
 */
package app.consent.vendorlist

import app.consent.common.ConsentMap

data class VendorListStateInfo(
    val specificationVersion: Int,
    val version: Int,
    val purposes: ConsentMap,
    val legIntPurposes: ConsentMap,
    val vendors: ConsentMap,
    val disclosedVendors: ConsentMap?,
    val legIntVendors: ConsentMap
)
