/*
 * Holds the optional vendor-list and ads-partner-list state together. deepCopy builds a copy whose
 * non-null parts come from their own deepCopy calls, while null parts stay null.
 */
package com.lorrafen.consent2.agreement.gdpr

import com.lorrafen.consent2.agreement.gdpr.adspartnerlist.AdsPartnerListStateInfo
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorListStateInfo

internal data class GdprConsentStateInfo(
    val vendorListStateInfo: VendorListStateInfo? = null,
    val adsPartnerListStateInfo: AdsPartnerListStateInfo? = null
) {

    fun deepCopy(): GdprConsentStateInfo {
        return copy(
            vendorListStateInfo = vendorListStateInfo?.deepCopy(),
            adsPartnerListStateInfo = adsPartnerListStateInfo?.deepCopy()
        )
    }
}
