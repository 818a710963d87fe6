package com.lorrafen.consent2.agreement.gdpr.iab

import com.lorrafen.consent2.agreement.gdpr.adspartnerlist.AdsIabPartnerData
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorListData
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorListStateInfo

/**
 * Filter consents for ads partners
 */
internal object GdprIabPartnerConsentUtils {

    /**
     * Partners whose vendor id is not in the vendor list are left out. A duplicated partner name
     * keeps the value of its last entry.
     */
    fun create(
        iabPartnerList: List<AdsIabPartnerData>,
        vendorListData: VendorListData,
        vendorListStateInfo: VendorListStateInfo
    ): Map<String, Boolean> =
        iabPartnerList.mapNotNull { partnerData ->

            val vendorData = vendorListData.vendors.find { it.id == partnerData.vendorId }
                ?: return@mapNotNull null

            partnerData.name to isPersonalized(
                hasVendorConsent = vendorListStateInfo.vendors[partnerData.vendorId],
                hasLegIntVendorConsent = vendorListStateInfo.legIntVendors[partnerData.vendorId],
                legIntPurposesCount = vendorData.legitimateInterestPurposes.size
            )
        }.toMap()

    /**
     * Check personalized ads is allowed for partner.
     *
     * Requires vendor consent; if the vendor has leg int purposes,
     * the leg int vendor consent is required as well.
     */
    private fun isPersonalized(
        hasVendorConsent: Boolean,
        hasLegIntVendorConsent: Boolean,
        legIntPurposesCount: Int
    ): Boolean =
        when {
            !hasVendorConsent -> false
            // With no leg int purposes, the leg int vendor consent is not checked.
            legIntPurposesCount == 0 -> true
            else -> hasLegIntVendorConsent
        }
}
