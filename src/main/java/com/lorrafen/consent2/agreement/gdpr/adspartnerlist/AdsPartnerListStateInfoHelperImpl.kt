/*
 * Builds the partner-name to consent map for the helper contract; accept-all and reject-all fill
 * every listed partner with one value, while updating keeps each earlier choice.
 */
package com.lorrafen.consent2.agreement.gdpr.adspartnerlist

import com.lorrafen.consent2.agreement.gdpr.GdprConsentState
import com.lorrafen.consent2.agreement.gdpr.vendorlist.AVAILABLE_PURPOSE_IDS
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorListStateInfo

internal object AdsPartnerListStateInfoHelperImpl : AdsPartnerListStateInfoHelper {

    override fun createAcceptAllInfo(boolPartnerList: List<AdsBoolPartnerData>): AdsPartnerListStateInfo =
        createInfo(boolPartnerList, true)

    override fun createRejectAllInfo(boolPartnerList: List<AdsBoolPartnerData>): AdsPartnerListStateInfo =
        createInfo(boolPartnerList, false)

    override fun createUpdatedInfo(
        state: GdprConsentState,
        oldVendorListStateInfo: VendorListStateInfo,
        oldAdsPartnerListStateInfo: AdsPartnerListStateInfo,
        newBoolPartnerList: List<AdsBoolPartnerData>
    ): AdsPartnerListStateInfo {
        // New partners default to true when the state is accepted or every available purpose id
        // was granted in the old vendor state, otherwise false.
        val defaultValue = state == GdprConsentState.ACCEPTED ||
            AVAILABLE_PURPOSE_IDS.all(oldVendorListStateInfo.purposes::get)
        val oldBoolPartnersConsent = oldAdsPartnerListStateInfo.boolPartnersConsent
        val map = newBoolPartnerList.map {
            // Example: old {A:false}, new list [A, B] and default false give {A:false, B:false};
            // for a duplicate name, the last entry wins.
            val setValue = oldBoolPartnersConsent[it.name] ?: defaultValue
            it.name to setValue
        }.toMap()
        return AdsPartnerListStateInfo(map)
    }

    private fun createInfo(boolPartnersList: List<AdsBoolPartnerData>, state: Boolean) =
        AdsPartnerListStateInfo(boolPartnersList.map { it.name to state }.toMap())
}
