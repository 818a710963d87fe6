package com.lorrafen.consent2.agreement.gdpr.vendorlist

import com.lorrafen.consent2.utils.EasyBitSet

/**
 * Current info about vendor list [VendorListData].
 *
 * @property version Fetched [VendorListData] version.
 * @property purposes Current selection of purposes accepted by user.
 * @property legIntPurposes Current selection of legitimate interest purposes accepted by user.
 * @property vendors Current selection of vendors accepted by user.
 * @property legIntVendors Current selection of legitimate interest vendors accepted by user.
 */
internal data class VendorListStateInfo(
    val version: Int,
    val purposes: EasyBitSet,
    val legIntPurposes: EasyBitSet,
    val vendors: EasyBitSet,
    val legIntVendors: EasyBitSet
) {

    /**
     * copy() alone would return the same mutable EasyBitSet instances. Each set is replaced with
     * its deepCopy() instead, so the result does not hold this object's set references.
     */
    fun deepCopy() = copy(
        version = version,
        purposes = purposes.deepCopy(),
        legIntPurposes = legIntPurposes.deepCopy(),
        vendors = vendors.deepCopy(),
        legIntVendors = legIntVendors.deepCopy()
    )
}
