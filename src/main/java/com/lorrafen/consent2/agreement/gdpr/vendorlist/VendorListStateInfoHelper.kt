package com.lorrafen.consent2.agreement.gdpr.vendorlist

import com.lorrafen.consent2.agreement.gdpr.GdprConsentState

/**
 * Utility class for create and update [VendorListStateInfo].
 */
internal interface VendorListStateInfoHelper {

    /**
     * Create [VendorListStateInfo] that accept all purpose and vendors.
     *
     * @param vendorListData Base [VendorListData] to get info.
     */
    fun createAcceptAllInfo(vendorListData: VendorListData): VendorListStateInfo

    /**
     * Create [VendorListStateInfo] that reject all purpose and vendors except required vendors.
     *
     * @param vendorListData Base [VendorListData] to get info.
     */
    fun createRejectAllInfo(vendorListData: VendorListData): VendorListStateInfo

    /**
     * Create [VendorListStateInfo] with vendors updated for new [VendorListData] according to [state].
     *
     * @param state Current [GdprConsentState]
     * @param oldInfo Current [VendorListStateInfo].
     * @param newVendorListData [VendorListData] used to update info.
     */
    fun createUpdatedInfo(
        state: GdprConsentState,
        oldInfo: VendorListStateInfo,
        newVendorListData: VendorListData
    ): VendorListStateInfo
}
