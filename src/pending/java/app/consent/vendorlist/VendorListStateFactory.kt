/*
 * Declares how VendorListStateInfo values are built from VendorListData: as defaults, empty, from
 * a previous state, or adjusted for a GDPR consent state.
 */
package app.consent.vendorlist

import app.consent.GdprConsentState

interface VendorListStateFactory {

    fun createDefault(vendorList: VendorListData): VendorListStateInfo

    fun createEmpty(vendorList: VendorListData): VendorListStateInfo

    fun createFromVendorList(vendorList: VendorListData, prevVendorList: VendorListStateInfo?): VendorListStateInfo

    fun updateFromDisclosed(consent: GdprConsentState, vendorListState: VendorListStateInfo, vendorList: VendorListData): VendorListStateInfo
}
