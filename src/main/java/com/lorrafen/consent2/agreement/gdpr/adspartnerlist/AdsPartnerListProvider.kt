/*
 * Exposes the ads partners, split into bool and IAB lists, plus a signal for list changes.
 */
package com.lorrafen.consent2.agreement.gdpr.adspartnerlist

import io.reactivex.Maybe

internal interface AdsPartnerListProvider {

    val boolPartnerList: List<AdsBoolPartnerData>

    val iabPartnerList: List<AdsIabPartnerData>

    /**
     * Emits item when partner list changed
     */
    val partnerListChangedMaybe: Maybe<Unit>
}
