/*
 * Builds and migrates VendorListState values from vendor list data, using EasyBitSet bitsets
 * indexed by purpose or vendor id. Each path sizes its bitsets from VendorIdSets.maxPurposeId or
 * maxVendorId. createBitSet fills them either empty, fully set, or set for a chosen id set.
 * createEmpty, createDefault and createFromVendorList without old state build fresh state from
 * fixed flag combinations. updateFromDisclosed, and createFromVendorList with old state, carry old
 * bits over to the new list, rebuilding vendor bits through migrateVendors and disclosed bits
 * through buildDisclosedVendors.
 */
package app.consent.vendorlist

import app.consent.ConsentState
import app.consent.bitset.EasyBitSet
import app.consent.bitset.IntMap
import app.consent.log.ConsentLogging
import java.util.logging.Level

object VendorInfoBuilder : VendorListStateFactory {

    /**
     * Returns an empty bitset of size maxId unless all is true. Then it sets either every id from
     * 1 to maxId (when ids is null) or only the given ids, logging and skipping any id above
     * maxId. Example: maxId 10 with ids {3, 12} sets bit 3 and logs a warning for 12.
     */
    fun createBitSet(maxId: Int, all: Boolean, ids: Set<Int>?) =
        if (all) {
            EasyBitSet(maxId).apply {
                if (ids != null) {
                    ids.forEach { id ->
                        if (id > maxId) {
                            ConsentLogging.run {
                                Level.WARNING.log { "Can't create EasyBitSet with id=$id selected, maxId=$maxId" }
                            }
                        } else {
                            set(id, true)
                        }
                    }
                } else {
                    for (i in 1..maxId) {
                        set(i, true)
                    }
                }
            }
        } else {
            EasyBitSet(maxId)
        }

    /**
     * Shared by createEmpty and createDefault. Each flag switches one bitset between empty and its
     * preset id set. The exception is specialFeatures, which is always filled and only switches
     * between vendorIdsWithSpecialPurposeOnly and vendorIdsWithSpecialPurposes.
     */
    private fun buildInfo(
        vendorListData: VendorListData,
        purposesAll: Boolean,
        legIntPurposesAll: Boolean,
        specialRequestVendors: Boolean,
        legintVendors: Boolean
    ): VendorListState {
        val maxPurposeId = VendorIdSets.maxPurposeId(vendorListData.purposes)
        val vendors = vendorListData.vendors
        val maxVendorId = VendorIdSets.maxVendorId(vendors)

        val specificationVersion = vendorListData.specificationVersion
        val vendorListVersion = vendorListData.version

        val purposes = createBitSet(maxPurposeId, purposesAll, VendorIdSets.allPurposeIds)

        val legIntPurposes = createBitSet(maxPurposeId, legIntPurposesAll, VendorIdSets.flexiblePurposeIds)

        val specialFeatures = createBitSet(
            maxVendorId,
            true,
            if (specialRequestVendors) {
                VendorIdSets.vendorIdsWithSpecialPurposeOnly(vendors)
            } else {
                VendorIdSets.vendorIdsWithSpecialPurposes(vendors)
            }
        )

        // Marks every listed vendor regardless of the flags, so even createEmpty returns a
        // populated vendor set.
        val vendorSet = EasyBitSet(maxVendorId)
        vendors.forEach { vendorSet.set(it.id, true) }

        val legIntVendors = createBitSet(maxVendorId, legintVendors, VendorIdSets.vendorIdsWithLegIntPurposes(vendors))

        return VendorListState(
            specificationVersion,
            vendorListVersion,
            purposes,
            legIntPurposes,
            specialFeatures,
            vendorSet,
            legIntVendors
        )
    }

    override fun createEmpty(vendorListData: VendorListData): VendorListState =
        buildInfo(
            vendorListData,
            purposesAll = false,
            legIntPurposesAll = false,
            specialRequestVendors = false,
            legintVendors = false
        )

    /**
     *  Builds a state with all consents enabled.
     */
    override fun createDefault(vendorListData: VendorListData): VendorListState =
        buildInfo(
            vendorListData,
            purposesAll = true,
            legIntPurposesAll = true,
            specialRequestVendors = true,
            legintVendors = true
        )

    /**
     *  CASE 2 : there is old info. Migrate.
     */
    override fun updateFromDisclosed(
        state: ConsentState,
        oldInfo: VendorListState,
        newVendorListData: VendorListData
    ): VendorListState {
        with(oldInfo) {
            // The old vendor bits must be read here, before the local vendors below shadows
            // oldInfo.vendors; from that point, vendors means the new list's vendors.
            val vendorsPurposeConsent2 = vendors
            val vendorsLegInt2 = legIntVendors
            val purposeConsent2 = purposes
            val purposeLegInt2 = legIntPurposes
            val vendorsDisclosed = disclosedVendors
            val vendors = newVendorListData.vendors

            // specificationVersion resolves to oldInfo's. This branch returns a copy that keeps
            // oldInfo's specification version, purposes and leg-int purposes, and replaces only
            // version, vendor, leg-int vendor and disclosed bits.
            if (specificationVersion == 3) { // specification 3: purposes are kept, only vendors are migrated
                val vendorsWithSpecialOnly = VendorIdSets.vendorIdsWithSpecialPurposeOnly(vendors)
                val vendorsLegInt1 = VendorIdSets.vendorIdsWithLegIntPurposes(vendors)

                val vendorsNewMaxId = VendorIdSets.maxVendorId(vendors)
                // Both vendor bitsets start empty at the new max vendor id. Any id migrateVendors
                // does not set stays false, which means every id when the state is REJECTED.
                val vendorsPurposeConsent1 = createBitSet(vendorsNewMaxId, false, null)
                val vendorsLegInt1BitSet = createBitSet(vendorsNewMaxId, false, null)

                if (state != ConsentState.REJECTED) {
                    // Vendor consent here is judged against the old purpose bits, since this
                    // branch keeps them.
                    migrateVendors(
                        vendors, vendorsWithSpecialOnly, vendorsLegInt1,
                        vendorsPurposeConsent1, vendorsLegInt1BitSet,
                        purposeConsent2, purposeLegInt2,
                        vendorsPurposeConsent2, vendorsLegInt2
                    )
                }

                ConsentLogging.run {
                    Level.CONFIG.log { "[Migrate] vendorList ${oldInfo.version} -> ${newVendorListData.version}" }
                }
                val newVendorsDisclosed = buildDisclosedVendors(vendorsDisclosed, vendors, vendorsNewMaxId)
                ConsentLogging.run {
                    Level.CONFIG.log { "[Migrate] disclosedVendors $vendorsDisclosed -> $newVendorsDisclosed" }
                }

                return with(oldInfo) {
                    copy(
                        version = newVendorListData.version,
                        vendors = vendorsPurposeConsent1,
                        disclosedVendors = newVendorsDisclosed,
                        legIntVendors = vendorsLegInt1BitSet
                    )
                }
            } else { // purposes and vendors are both migrated

                // "_1" stands for vendor list , "_2" stands for disclosed data

                val vendorsWithSpecialOnly = VendorIdSets.vendorIdsWithSpecialPurposeOnly(vendors)
                val vendorsLegInt = VendorIdSets.vendorIdsWithLegIntPurposes(vendors)

                // vendors map
                val vendorsNewMaxId = VendorIdSets.maxVendorId(vendors)
                val vendorsPurposeConsent1 = createBitSet(vendorsNewMaxId, false, null)
                val vendorsLegInt1 = createBitSet(vendorsNewMaxId, false, null)

                // first we determine purposes bits, then we make an intersection
                val maxPurposeId = VendorIdSets.maxPurposeId(newVendorListData.purposes)
                // Purpose bitsets are sized from the new list's purposes and filled below from
                // fixed id sets, not from the old state's sizes.
                val purposeConsent1 = createBitSet(
                    maxPurposeId,
                    false,
                    null
                )
                val purposeLegInt1 = createBitSet(
                    maxPurposeId,
                    false,
                    null
                )

                // Only ACCEPTED forces purpose bits on; PARTIAL and REJECTED both copy the old
                // bits. Example: old purposes {1, 3} stay set under PARTIAL and also under
                // REJECTED. REJECTED differs only in leaving every vendor bit false, because
                // migrateVendors is skipped.
                val enableAllPurposes = state == ConsentState.ACCEPTED

                // we need to apply new purpose consents
                // if vendor new Purposes in old Purposes and consent ON - we should store it
                VendorIdSets.allPurposeIds.forEach {
                    purposeConsent1.set(
                        it,
                        if (enableAllPurposes) {
                            true
                        } else {
                            purposeConsent2.get(it)
                        }
                    )
                }

                // Leg-int purposes are carried over only for ids in flexiblePurposeIds; all other
                // ids stay false.
                VendorIdSets.flexiblePurposeIds.forEach {
                    purposeLegInt1.set(it, if (enableAllPurposes) {
                        true
                    } else {
                        purposeLegInt2.get(it)
                    }
                    )
                }

                if (state != ConsentState.REJECTED) {
                    // Unlike the version-3 branch, vendor consent here is checked against the
                    // purpose bits just built, not the old ones.
                    migrateVendors(
                        vendors,
                        vendorsWithSpecialOnly,
                        vendorsLegInt,
                        vendorsPurposeConsent1,
                        vendorsLegInt1,
                        purposeConsent1,
                        purposeLegInt1,
                        vendorsPurposeConsent2,
                        vendorsLegInt2
                    )
                }

                ConsentLogging.run {
                    Level.CONFIG.log {
                        "[Migrate] specification $specificationVersion -> ${newVendorListData.specificationVersion}"
                    }
                }
                ConsentLogging.run {
                    Level.CONFIG.log { "[Migrate] purposes $purposeConsent2 -> $purposeConsent1" }
                }
                ConsentLogging.run {
                    Level.CONFIG.log { "[Migrate] legInt $purposeLegInt2 -> $purposeLegInt1" }
                }

                val newVendorsDisclosed = buildDisclosedVendors(vendorsDisclosed, vendors, vendorsNewMaxId)

                ConsentLogging.run {
                    Level.CONFIG.log { "[Migrate] disclosedVendors $vendorsDisclosed -> $newVendorsDisclosed" }
                }

                // Unlike the version-3 branch, both the specification version and the list version
                // come from the new data.
                return VendorListState.create(
                    newVendorListData.specificationVersion,
                    newVendorListData.version,
                    purposeConsent1,
                    purposeLegInt1,
                    vendorsPurposeConsent1,
                    newVendorsDisclosed,
                    vendorsLegInt1
                )
            }
        }
    }

    /**
     * Returns null when there is no old disclosed map. Otherwise it returns a bitset sized to the
     * new max vendor id that copies the old disclosed bit for each current vendor whose id is
     * within the old map's length. Example: vendor 150 against an old length of 100 stays unset.
     * Vendors missing from the new list are dropped.
     */
    fun buildDisclosedVendors(
        vendorsDisclosed: IntMap?,
        vendors: List<VendorData>,
        vendorsNewMaxId: Int
    ): EasyBitSet? =
        if (vendorsDisclosed == null) {
            null
        } else {
            createBitSet(vendorsNewMaxId, false, null).apply {
                for (vendor in vendors) {
                    val vendorId = vendor.id
                    if (vendorId <= vendorsDisclosed.length) {
                        set(
                            vendorId,
                            vendorsDisclosed.get(vendorId)
                        )
                    }
                }
            }
        }

    /**
     * Sets consent and leg-int bits for each new vendor whose id is within the old vendor map's
     * length; vendors above that length keep their initial false bits. The length check uses only
     * vendorsPurposeConsent2, yet it also guards the reads of vendorsLegInt2.
     */
    private fun migrateVendors(
        vendors: List<VendorData>,
        vendorsWithSpecialOnly: Set<Int>,
        vendorsLegInt: Set<Int>,
        vendorsPurposeConsent1: EasyBitSet,
        vendorsLegInt1: EasyBitSet,
        purposeConsent: IntMap,
        purposeLegInt: IntMap,
        vendorsPurposeConsent2: IntMap,
        vendorsLegInt2: IntMap
    ) {
        vendors.forEach {
            val vendorId = it.id
            if (vendorId <= vendorsPurposeConsent2.length) {

                // Consent survives only if three things hold: the vendor is in
                // vendorsWithSpecialOnly, it had consent before, and either one of its purposes is
                // set in purposeConsent or it is in vendorIdsWithSpecialPurposes. Example: vendor
                // 7 with old consent and purposes {2, 4}, where purpose 4 is set, keeps consent.
                val vendorConsent: Boolean = if (vendorsWithSpecialOnly.contains(vendorId)) {
                    if (vendorsPurposeConsent2.get(vendorId)) {
                        it.purposes.any { p -> purposeConsent.get(p.id) } // purpose present
                                ||
                                VendorIdSets.vendorIdsWithSpecialPurposes(vendors).contains(vendorId) // special present
                    } else {
                        // don't store
                        false
                    }
                } else {
                    false // don't store
                }

                vendorsPurposeConsent1.set(vendorId, vendorConsent)

                // Leg-int consent has three requirements: the vendor is in vendorsLegInt, its old
                // leg-int bit is set, and at least one of its leg-int purposes is set in
                // purposeLegInt. A vendor with no leg-int purposes gets false, since any on an
                // empty list is false.
                val legIntConsent = if (vendorsLegInt.contains(vendorId)) {
                    if (vendorsLegInt2.get(vendorId)) {
                        it.legIntPurposes.any { p -> purposeLegInt.get(p.id) } // purpose present
                    } else {
                        false // don't store
                    }
                } else {
                    false // don't store
                }

                vendorsLegInt1.set(vendorId, legIntConsent)
            }
        }
    }

    override fun createFromVendorList(
        vendorListData: VendorListData,
        oldInfo: VendorListState?
    ): VendorListState {
        val maxPurposeId = VendorIdSets.maxPurposeId(vendorListData.purposes)
        val vendors = vendorListData.vendors
        val maxVendorId = VendorIdSets.maxVendorId(vendors)

        // With old state, migration runs as PARTIAL, which copies the old purpose bits and
        // migrates vendor bits. Purposes are then cleared and vendors replaced by the
        // vendorIdsWithSpecialPurposes ids. Only the migrated leg-int bits, disclosed vendors and
        // versions are kept from that step.
        return if (oldInfo != null) {
            updateFromDisclosed(
                ConsentState.PARTIAL,
                oldInfo,
                vendorListData
            ).copy(
                purposes = createBitSet(maxPurposeId, false, null),
                vendors = createBitSet(maxVendorId, true, VendorIdSets.vendorIdsWithSpecialPurposes(vendors))
            )
        } else {
            // Without old state, the result matches buildInfo with purposesAll false,
            // legIntPurposesAll true, specialRequestVendors false and legintVendors true.
            val specificationVersion = vendorListData.specificationVersion
            val vendorListVersion = vendorListData.version

            val purposes = createBitSet(maxPurposeId, false, null)
            val legIntPurposes = createBitSet(maxPurposeId, true, VendorIdSets.flexiblePurposeIds)
            val specialFeatures = createBitSet(maxVendorId, true, VendorIdSets.vendorIdsWithSpecialPurposes(vendors))

            val vendorSet = EasyBitSet(maxVendorId)
            vendors.forEach { vendorSet.set(it.id, true) }

            val legIntVendors = createBitSet(maxVendorId, true, VendorIdSets.vendorIdsWithLegIntPurposes(vendors))

            VendorListState(
                specificationVersion,
                vendorListVersion,
                purposes,
                legIntPurposes,
                specialFeatures,
                vendorSet,
                legIntVendors
            )
        }
    }
}
