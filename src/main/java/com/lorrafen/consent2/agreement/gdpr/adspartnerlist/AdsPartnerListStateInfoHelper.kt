/*
 * Declares how the per-partner boolean consent map is built: filled with one value for accept-all
 * or reject-all, or rebuilt when the partner list changes.
 */
package com.lorrafen.consent2.agreement.gdpr.adspartnerlist

import com.lorrafen.consent2.agreement.gdpr.GdprConsentState
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorListStateInfo

internal interface AdsPartnerListStateInfoHelper {

    fun createAcceptAllInfo(boolPartnerList: List<AdsBoolPartnerData>): AdsPartnerListStateInfo

    fun createRejectAllInfo(boolPartnerList: List<AdsBoolPartnerData>): AdsPartnerListStateInfo

    /**
     * The result is keyed only by the new partner list, so names missing from it are dropped.
     */
    fun createUpdatedInfo(
        state: GdprConsentState,
        oldVendorListStateInfo: VendorListStateInfo,
        oldAdsPartnerListStateInfo: AdsPartnerListStateInfo,
        newBoolPartnerList: List<AdsBoolPartnerData>
    ): AdsPartnerListStateInfo
}
