/*
 * Holds the ad-consent choices being edited. init fills the purpose, leg-int and vendor bit sets
 * and the partner map from saved state, or creates empty ones sized from the vendor list,
 * optionally applies defaults, and stores a snapshot. Callers then change the exposed sets and map
 * and call recalculateVendorValues to derive vendor and partner flags from purpose choices. They
 * read the result through gdprConsentState or gdprConsentStateInfo. selectionWasChanged compares
 * against the snapshot; the lateinit fields must be set by init before any getter runs.
 */
package com.lorrafen.consent2.ui.adpreferences.common

import com.lorrafen.consent2.agreement.gdpr.GdprConsentState
import com.lorrafen.consent2.agreement.gdpr.GdprConsentStateInfo
import com.lorrafen.consent2.agreement.gdpr.adspartnerlist.AdsBoolPartnerData
import com.lorrafen.consent2.agreement.gdpr.adspartnerlist.AdsPartnerListStateInfo
import com.lorrafen.consent2.agreement.gdpr.vendorlist.AVAILABLE_LEG_INT_PURPOSE_IDS
import com.lorrafen.consent2.agreement.gdpr.vendorlist.AVAILABLE_PURPOSE_IDS
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorData
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorListData
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorListStateInfo
import com.lorrafen.consent2.agreement.gdpr.vendorlist.availableLegIntVendorIds
import com.lorrafen.consent2.agreement.gdpr.vendorlist.maxPurposeId
import com.lorrafen.consent2.agreement.gdpr.vendorlist.maxVendorId
import com.lorrafen.consent2.agreement.gdpr.vendorlist.requiredVendorIds
import com.lorrafen.consent2.agreement.gdpr.vendorlist.selectableVendorIds
import com.lorrafen.consent2.ui.adpreferences.utils.getSelectionState
import com.lorrafen.consent2.utils.EasyBitSet

internal class AdPrefsCacheImpl : AdPrefsCache {

    /**
     * Snapshot taken at the end of init and cleared by clear; selectionWasChanged compares against
     * it.
     */
    private var initialConsentStateInfo: GdprConsentStateInfo? = null
    /**
     * Stays -1 until init and goes back to -1 on clear.
     */
    private var vendorListVersion: Int = -1
    override var vendorListData: VendorListData? = null
    override lateinit var vendorList: List<VendorData>
    override var isInitialized = false
    override val selectablePurposesIds: Set<Int> = AVAILABLE_PURPOSE_IDS
    override val selectableLegIntPurposesIds: Set<Int> = AVAILABLE_LEG_INT_PURPOSE_IDS
    private lateinit var requiredVendorIds: Set<Int>
    override lateinit var selectableVendorIds: Set<Int>
    override lateinit var purposesConsent: EasyBitSet
    override lateinit var legIntPurposesConsent: EasyBitSet
    override lateinit var vendorsConsent: EasyBitSet
    override lateinit var selectableLegIntVendorIds: Set<Int>
    override lateinit var legIntVendorsConsent: EasyBitSet
    override lateinit var adsBoolPartnerList: List<AdsBoolPartnerData>
    override lateinit var adsBoolPartnersConsent: MutableMap<String, Boolean>

    /**
     * Builds a new info object on each read from the current bit sets and map, so it reflects
     * edits made since init.
     */
    override val gdprConsentStateInfo: GdprConsentStateInfo
        get() = GdprConsentStateInfo(
            vendorListStateInfo = VendorListStateInfo(
                version = vendorListVersion,
                purposes = purposesConsent,
                legIntPurposes = legIntPurposesConsent,
                vendors = vendorsConsent,
                legIntVendors = legIntVendorsConsent
            ),
            adsPartnerListStateInfo = AdsPartnerListStateInfo(
                boolPartnersConsent = adsBoolPartnersConsent
            )
        )

    /**
     * Any group whose getSelectionState is null returns PARTIAL at once; otherwise the five group
     * results go through getSelectionState again, and true, false or null becomes ACCEPTED,
     * REJECTED or PARTIAL.
     */
    override val gdprConsentState: GdprConsentState get() {
        val isAcceptedPurposes = selectablePurposesIds.map { purposesConsent[it] }.getSelectionState()
            ?: return GdprConsentState.PARTIAL
        val isAcceptedLegInt = selectableLegIntPurposesIds.map { legIntPurposesConsent[it] }.getSelectionState()
            ?: return GdprConsentState.PARTIAL
        val isAcceptedVendors = selectableVendorIds.map { vendorsConsent[it] }.getSelectionState()
            ?: return GdprConsentState.PARTIAL
        val isAcceptedVendorsLegInt = selectableLegIntVendorIds.map { legIntVendorsConsent[it] }.getSelectionState()
            ?: return GdprConsentState.PARTIAL
        // A partner with no entry in the map counts as not consented.
        val isAcceptedPartners = adsBoolPartnerList.map { adsBoolPartnersConsent[it.name] ?: false }
            .getSelectionState() ?: return GdprConsentState.PARTIAL

        val isAccepted = listOf(
            isAcceptedPurposes, isAcceptedLegInt, isAcceptedVendors, isAcceptedVendorsLegInt, isAcceptedPartners
        ).getSelectionState()

        return when (isAccepted) {
            true -> GdprConsentState.ACCEPTED
            false -> GdprConsentState.REJECTED
            null -> GdprConsentState.PARTIAL
        }
    }

    override fun init(
        vendorListData: VendorListData,
        adsBoolPartnerList: List<AdsBoolPartnerData>,
        gdprConsentStateInfo: GdprConsentStateInfo,
        setDefaultValues: Boolean
    ) {
        // Empty bit sets are used only when saved state lacks them; both purpose sets are sized by
        // purposesMaxId and both vendor sets by vendorMaxId.
        val purposesMaxId = vendorListData.purposes.maxPurposeId()
        this.purposesConsent = gdprConsentStateInfo.vendorListStateInfo?.purposes
            ?: EasyBitSet(purposesMaxId)
        this.legIntPurposesConsent = gdprConsentStateInfo.vendorListStateInfo?.legIntPurposes
            ?: EasyBitSet(purposesMaxId)

        this.vendorListData = vendorListData
        this.vendorListVersion = vendorListData.version
        this.vendorList = vendorListData.vendors
        val vendorMaxId = vendorListData.vendors.maxVendorId()
        this.selectableVendorIds = vendorListData.vendors.selectableVendorIds()
        this.requiredVendorIds = vendorListData.vendors.requiredVendorIds()
        this.vendorsConsent = gdprConsentStateInfo.vendorListStateInfo?.vendors
            ?: EasyBitSet(vendorMaxId)
        this.selectableLegIntVendorIds = vendorListData.vendors.availableLegIntVendorIds()
        this.legIntVendorsConsent = gdprConsentStateInfo.vendorListStateInfo?.legIntVendors
            ?: EasyBitSet(vendorMaxId)

        this.adsBoolPartnerList = adsBoolPartnerList
        // toMutableMap gives the cache its own map, so edits here do not write into the map held
        // by the passed state.
        this.adsBoolPartnersConsent = gdprConsentStateInfo.adsPartnerListStateInfo?.boolPartnersConsent
            ?.toMutableMap()
            ?: mutableMapOf()

        // The leg-int purposes are switched on before the recalculation because
        // recalculateVendorValues derives each vendor's leg-int flag from them.
        if (setDefaultValues) {
            selectableLegIntVendorIds.forEach { legIntVendorsConsent[it] = true }
            AVAILABLE_LEG_INT_PURPOSE_IDS.forEach { legIntPurposesConsent[it] = true }

            recalculateVendorValues()
        }
        // The snapshot is taken after the defaults, so the defaults alone do not make
        // selectionWasChanged return true.
        this.initialConsentStateInfo = this.gdprConsentStateInfo.deepCopy()
        isInitialized = true
    }

    /**
     * A selectable vendor is enabled when all its purposes are consented; otherwise it is enabled
     * only if required. For example, with purposes 1 and 3 and only purpose 1 set, the vendor is
     * on only if it is in requiredVendorIds. A vendor with no purposes passes the all check.
     */
    override fun recalculateVendorValues() {
        this.vendorList.forEach { item ->
            val vendorIsSelectable = selectableVendorIds.contains(item.id)
            val purposesIsSelected = item.purposes.all { purposesConsent[it.id] }
            val isVendorEnabled = if (vendorIsSelectable && purposesIsSelected) {
                true
            } else {
                requiredVendorIds.contains(item.id)
            }

            vendorsConsent[item.id] = isVendorEnabled
            // all on an empty list is true, so this branch is needed to keep vendors without
            // leg-int purposes off.
            val legIntPurposesIsSelected = if (item.legitimateInterestPurposes.isEmpty()) {
                false
            } else {
                item.legitimateInterestPurposes.all { legIntPurposesConsent[it.id] }
            }
            legIntVendorsConsent[item.id] = legIntPurposesIsSelected
        }

        // Every partner gets the same value: true only when every available purpose is consented.
        val allPartnersIsChecked = AVAILABLE_PURPOSE_IDS.all { purposesConsent[it] }
        this.adsBoolPartnerList.forEach { item ->
            adsBoolPartnersConsent[item.name] = allPartnersIsChecked
        }
    }

    /**
     * Before init and after clear this is false whatever the selections are.
     */
    override fun selectionWasChanged(): Boolean {
        return isInitialized && initialConsentStateInfo != gdprConsentStateInfo
    }

    /**
     * Empty values are set so the lateinit properties can still be read; requiredVendorIds keeps
     * its previous value.
     */
    override fun clear() {
        isInitialized = false
        initialConsentStateInfo = null
        purposesConsent = EasyBitSet()
        legIntPurposesConsent = EasyBitSet()
        selectableVendorIds = emptySet()
        vendorsConsent = EasyBitSet()
        selectableLegIntVendorIds = emptySet()
        legIntVendorsConsent = EasyBitSet()
        adsBoolPartnerList = emptyList()
        adsBoolPartnersConsent = mutableMapOf()
        vendorListVersion = -1
        vendorListData = null
        vendorList = emptyList()
    }
}
