package app.consent.vendorlist

import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData

internal object VendorIdSets {

    /**
     * Ids 1 to 10; allPurposeIds adds 11.
     */
    val purposeIds = setOf(
        1,
        2,
        3,
        4,
        5,
        6,
        7,
        8,
        9,
        10
    )

    val allPurposeIds = setOf(
        1,
        2,
        3,
        4,
        5,
        6,
        7,
        8,
        9,
        10,
        11
    )

    val flexiblePurposeIds = setOf(
        2,
        7,
        8,
        9,
        10,
        11
    )

    val legIntPurposeIds = setOf(
        1,
        2,
        3
    )

    val specialPurposeIds = setOf(
        1,
        2,
        3
    )

    /**
     * Returns 0 for an empty list.
     */
    fun maxVendorId(vendorList: List<VendorData>): Int {
        return vendorList.maxOfOrNull(VendorData::id) ?: 0
    }

    /**
     * Null ids are skipped; returns 0 when no id remains.
     */
    fun maxPurposeId(purposes: List<PurposeData>): Int {
        return purposes.mapNotNull { it.id }.maxOrNull() ?: 0
    }

    /**
     * Returns set of ids for vendors with
     * * at least one leg. int. purpose
     */
    fun vendorIdsWithLegIntPurposes(vendorList: List<VendorData>): LinkedHashSet<Int> {
        // LinkedHashSet keeps the list order and drops duplicate ids.
        return vendorList
            .filter { it.legIntPurposes.isNotEmpty() }
            .mapTo(LinkedHashSet(), VendorData::id)
    }

    /**
     * Returns set of ids for vendors with
     * * no purposes
     * * at least one special purpose listed in [legIntPurposeIds]
     */
    fun vendorIdsWithSpecialPurposes(vendorList: List<VendorData>): LinkedHashSet<Int> {
        return vendorList
            .filter {
                // Example: no purposes and special purposes [3, 4] match, because 3 is in
                // legIntPurposeIds.
                it.purposes.isEmpty() &&
                        it.specialPurposes.any { purpose -> purpose.id in legIntPurposeIds }
            }
            .mapTo(LinkedHashSet(), VendorData::id)
    }

    /**
     * Returns set of ids for vendors with
     * * at least one purpose, or
     * * at least one special purpose listed in [legIntPurposeIds]
     */
    fun vendorIdsWithSpecialPurposeOnly(vendorList: List<VendorData>): LinkedHashSet<Int> {
        return vendorList
            .filter {
                // Any purpose is enough; special purposes are checked only when purposes is empty.
                it.purposes.isNotEmpty()
                        || it.specialPurposes.any { purpose -> purpose.id in legIntPurposeIds }
            }
            .mapTo(LinkedHashSet(), VendorData::id)
    }
}
