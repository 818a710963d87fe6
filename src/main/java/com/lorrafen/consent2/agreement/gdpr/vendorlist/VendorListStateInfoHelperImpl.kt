/*
 * Builds and updates the per-user consent bit sets kept in VendorListStateInfo from a vendor list.
 * Accept-all and reject-all both go through createInfo, which sizes each bit set from the list's
 * highest purpose or vendor id and fills it through createBitSet. createUpdatedInfo carries the
 * old purpose selections over unchanged and rebuilds only the two vendor bit sets for a newer
 * list, choosing each vendor's value from the overall consent state. Every bit set is addressed by
 * id, with ids running from 1 to its size.
 */
package com.lorrafen.consent2.agreement.gdpr.vendorlist

import com.lorrafen.consent2.agreement.gdpr.GdprConsentState
import com.lorrafen.consent2.log.ConsentLog
import com.lorrafen.consent2.utils.EasyBitSet

/**
 * Utility class to create and update [VendorListStateInfo].
 */
internal object VendorListStateInfoHelperImpl : VendorListStateInfoHelper {

    override fun createAcceptAllInfo(vendorListData: VendorListData): VendorListStateInfo {
        return createInfo(
            vendorListData = vendorListData,
            isPurposesAccepted = true,
            isLegIntPurposesAccepted = true,
            isVendorsAccepted = true,
            isLegIntVendorsAccepted = true
        )
    }

    /**
     * Vendors still get the required ids, because createInfo always passes true for vendors and
     * only swaps which id set is marked.
     */
    override fun createRejectAllInfo(vendorListData: VendorListData): VendorListStateInfo {
        return createInfo(
            vendorListData = vendorListData,
            isPurposesAccepted = false,
            isLegIntPurposesAccepted = false,
            isVendorsAccepted = false,
            isLegIntVendorsAccepted = false
        )
    }

    override fun createUpdatedInfo(
        state: GdprConsentState,
        oldInfo: VendorListStateInfo,
        newVendorListData: VendorListData
    ): VendorListStateInfo {
        // These four are read, not written. The returned copy keeps the old purpose sets as they
        // are and replaces only the vendor sets.
        val purposes = oldInfo.purposes
        val legIntPurposes = oldInfo.legIntPurposes
        val vendors = oldInfo.vendors
        val legIntVendors = oldInfo.legIntVendors

        // A vendor id up to this old length counts as already known, so its previous answer is
        // taken into account. A higher id is treated as new.
        val oldVendorsSize = vendors.length

        val maxVendorId = newVendorListData.vendors.maxVendorId()

        val requiredVendors = newVendorListData.vendors.requiredVendorIds()
        val availableVendors = newVendorListData.vendors.availableVendorIds()
        val availableLegIntVendors = newVendorListData.vendors.availableLegIntVendorIds()

        // Both sets start fully cleared and sized to the new list. A vendor that no branch below
        // marks, such as one absent from the available sets, stays rejected.
        val updatedVendors = createBitSet(maxVendorId, false)
        val updatedLegIntVendors = createBitSet(maxVendorId, false)

        newVendorListData.vendors.forEach {
            when {
                // Update required vendor consent first.
                it.id in requiredVendors -> {
                    // Required vendors are set whatever the state is. Because this branch is taken
                    // first, such a vendor never reaches the legitimate interest checks, and its
                    // bit in updatedLegIntVendors stays false.
                    updatedVendors[it.id] = true
                }
                // Update existing vendors.
                it.id <= oldVendorsSize -> {
                    if (it.id in availableVendors) {
                        val accepted = when (state) {
                            GdprConsentState.ACCEPTED -> true
                            GdprConsentState.PARTIAL -> {
                                // In PARTIAL an existing vendor stays accepted only if it was
                                // accepted before and every purpose it now declares is accepted.
                                // For example, a vendor previously accepted that now lists
                                // purposes 1 and 4, with only purpose 1 accepted, becomes false.
                                // An empty purpose list makes all() true.
                                vendors[it.id] && it.purposes.all { purpose -> purposes[purpose.id] }
                            }
                            GdprConsentState.REJECTED,
                            GdprConsentState.UNKNOWN -> false
                        }

                        updatedVendors[it.id] = accepted
                    }
                    if (it.id in availableLegIntVendors) {
                        val accepted = when (state) {
                            GdprConsentState.ACCEPTED -> true
                            GdprConsentState.PARTIAL -> {
                                // This is the same rule applied to legitimate interest, using the
                                // old legIntVendors bit and legIntPurposes.
                                legIntVendors[it.id] &&
                                        it.legitimateInterestPurposes.all { purpose ->
                                            legIntPurposes[purpose.id]
                                        }
                            }
                            GdprConsentState.REJECTED,
                            GdprConsentState.UNKNOWN -> false
                        }

                        updatedLegIntVendors[it.id] = accepted
                    }
                }
                // Check vendor with new id.
                else -> {
                    // Check single purpose consent
                    if (it.id in availableVendors) {
                        val accepted = when (state) {
                            GdprConsentState.ACCEPTED -> true
                            GdprConsentState.PARTIAL -> {
                                // A new vendor has no earlier answer, so in PARTIAL it is accepted
                                // when all of its purposes are already accepted. For example, with
                                // purposes {1, 3} accepted, a new vendor 12 declaring purposes 1
                                // and 3 is set true.
                                it.purposes.all { purpose -> purposes[purpose.id] }
                            }
                            GdprConsentState.REJECTED,
                            GdprConsentState.UNKNOWN -> false
                        }

                        updatedVendors[it.id] = accepted
                    }

                    // Check legitimate interest purpose consent
                    if (it.id in availableLegIntVendors) {
                        val accepted = when (state) {
                            GdprConsentState.ACCEPTED -> true
                            GdprConsentState.PARTIAL -> {
                                it.legitimateInterestPurposes.all { purpose -> legIntPurposes[purpose.id] }
                            }
                            GdprConsentState.REJECTED,
                            GdprConsentState.UNKNOWN -> false
                        }

                        updatedLegIntVendors[it.id] = accepted
                    }
                }
            }
        }

        // The version moves to the new list, while the purposes and legIntPurposes objects are
        // shared with oldInfo.
        return oldInfo.copy(
            version = newVendorListData.version,
            vendors = updatedVendors,
            legIntVendors = updatedLegIntVendors
        )
    }

    /**
     * Create [VendorListStateInfo] with specific accepted purposes and vendors.
     *
     * @param vendorListData Base [VendorListData].
     * @param isPurposesAccepted True if all purposes are accepted. False otherwise.
     * @param isLegIntPurposesAccepted True if all legitimate interest purposes are accepted. False otherwise.
     * @param isVendorsAccepted True if all vendors are accepted. False if only required vendors are accepted.
     * @param isLegIntVendorsAccepted True if all legitimate interest vendors are accepted. False otherwise.
     */
    private fun createInfo(
        vendorListData: VendorListData,
        isPurposesAccepted: Boolean,
        isLegIntPurposesAccepted: Boolean,
        isVendorsAccepted: Boolean,
        isLegIntVendorsAccepted: Boolean
    ): VendorListStateInfo {
        val maxPurposeId = vendorListData.purposes.maxPurposeId()
        val maxVendorId = vendorListData.vendors.maxVendorId()
        // When vendors are rejected, the required ids are still marked in the vendor set, so
        // reject-all keeps required vendors accepted.
        val selectedVendors = if (isVendorsAccepted) {
            vendorListData.vendors.availableVendorIds()
        } else {
            vendorListData.vendors.requiredVendorIds()
        }
        return VendorListStateInfo(
            version = vendorListData.version,
            purposes = createBitSet(
                maxId = maxPurposeId,
                isAccepted = isPurposesAccepted,
                selectedIds = AVAILABLE_PURPOSE_IDS
            ),
            legIntPurposes = createBitSet(
                maxId = maxPurposeId,
                isAccepted = isLegIntPurposesAccepted,
                selectedIds = AVAILABLE_LEG_INT_PURPOSE_IDS
            ),
            vendors = createBitSet(
                maxId = maxVendorId,
                isAccepted = true,
                selectedIds = selectedVendors
            ),
            legIntVendors = createBitSet(
                maxId = maxVendorId,
                isAccepted = isLegIntVendorsAccepted,
                selectedIds = vendorListData.vendors.availableLegIntVendorIds()
            )
        )
    }

    /**
     * Creates [EasyBitSet] with [maxId] size.
     * If [isAccepted], [selectedIds] (or all ids from 1 to [maxId] when null) are set to true.
     */
    @Suppress("ComplexCondition", "FunctionOnlyReturningConstant")
    private fun createBitSet(
        maxId: Int,
        isAccepted: Boolean,
        selectedIds: Set<Int>? = null
    ): EasyBitSet {
        // Initialize bit set with [maxId] values in it.
        val bitSet = EasyBitSet(maxId)

        // Set selected elements, or all of them, to accepted value.
        if (isAccepted) {
            // Nothing is marked when isAccepted is false, and selectedIds is then ignored. The
            // result is an all-false set of size maxId.
            if (selectedIds != null) {
                selectedIds.forEach {
                    if (it > maxId) {
                        // An id above maxId is only logged here. The assignment below runs for it
                        // regardless.
                        ConsentLog.w("Can't create EasyBitSet with id=$it selected, maxId=$maxId")
                    }
                    bitSet[it] = isAccepted
                }
            } else {
                // Here repeat gives 0 to maxId - 1, so the shift yields ids 1 to maxId. For
                // example, maxId 3 sets ids 1, 2 and 3, and maxId 0 sets nothing.
                repeat(maxId) {
                    bitSet[it + 1] = isAccepted
                }
            }
        }

        return bitSet
    }
}
