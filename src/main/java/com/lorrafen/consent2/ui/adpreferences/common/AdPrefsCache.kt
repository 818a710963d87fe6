package com.lorrafen.consent2.ui.adpreferences.common

import com.lorrafen.consent2.agreement.gdpr.GdprConsentState
import com.lorrafen.consent2.agreement.gdpr.GdprConsentStateInfo
import com.lorrafen.consent2.agreement.gdpr.adspartnerlist.AdsBoolPartnerData
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorData
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorListData
import com.lorrafen.consent2.utils.EasyBitSet

/**
 * Holds the working state of the ad preferences screen. Its fields are meant to be read after
 * init, which isInitialized reports.
 */
internal interface AdPrefsCache {
    /**
     * @return true if all cache fields are initialized
     */
    val isInitialized: Boolean

    /**
     * List of ads related information about all vendors
     */
    val vendorList: List<VendorData>

    /**
     * List of ads related information about all partners
     */
    val adsBoolPartnerList: List<AdsBoolPartnerData>?

    /**
     * List of vendor ids that are available for selection.
     */
    val selectableVendorIds: Set<Int>

    /**
     * List of legitimate interest vendor ids that are available for selection.
     */
    val selectableLegIntVendorIds: Set<Int>
    /**
     * Purpose id sets mirroring the vendor id sets above, with plain consent and legitimate
     * interest kept apart.
     */
    val selectablePurposesIds: Set<Int>
    val selectableLegIntPurposesIds: Set<Int>

    val vendorListData: VendorListData?
    val gdprConsentState: GdprConsentState
    val gdprConsentStateInfo: GdprConsentStateInfo
    /**
     * Consent bit sets indexed by id. recalculateVendorValues updates the two vendor sets.
     */
    val legIntPurposesConsent: EasyBitSet
    val legIntVendorsConsent: EasyBitSet
    val purposesConsent: EasyBitSet
    val vendorsConsent: EasyBitSet
    /**
     * Nullable like adsBoolPartnerList, even though init takes a non-null partner list.
     */
    val adsBoolPartnersConsent: Map<String, Boolean>?

    fun init(
        vendorListData: VendorListData,
        adsBoolPartnerList: List<AdsBoolPartnerData>,
        gdprConsentStateInfo: GdprConsentStateInfo,
        setDefaultValues: Boolean,
    )

    /**
     * Recalculates [vendorsConsent] and [legIntVendorsConsent] vendor ids values.
     *
     * For each of [vendorList] that has their purpose(s) (if any)
     * set to [EasyBitSet], updates their value in corresponding bit sets
     * if it changed.
     */
    fun recalculateVendorValues()

    fun selectionWasChanged(): Boolean

    fun clear()
}
