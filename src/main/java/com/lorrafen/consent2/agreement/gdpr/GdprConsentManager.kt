package com.lorrafen.consent2.agreement.gdpr

import com.lorrafen.consent2.agreement.BaseConsentManager
import com.lorrafen.consent2.agreement.gdpr.adspartnerlist.AdsPartnerListProvider
import com.lorrafen.consent2.agreement.gdpr.adspartnerlist.AdsPartnerListStateInfo
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorListData
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorListProvider
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorListStateInfo
import com.lorrafen.consent2.ui.adpreferences.common.AdPrefsCache

import io.reactivex.Single

/**
 * GDPR consent manager. Besides the consent state it exposes the vendor list and ads partner list
 * state info stored at acceptance, the partner consent maps derived from them and the TCF string.
 * Change the state through set so the list info is stored together with it; in the implementation,
 * assigning state directly only logs an error.
 */
internal interface GdprConsentManager : BaseConsentManager<GdprConsentState> {

    /**
     * [VendorListProvider].
     */
    val vendorListProvider: VendorListProvider

    /**
     * Current VendorList State Info
     */
    val vendorListStateInfo: VendorListStateInfo?

    /**
     * [AdsPartnerListProvider].
     */
    val adsPartnerListProvider: AdsPartnerListProvider

    /**
     * Current AdsPartnerList State Info
     */
    val adsPartnerListStateInfo: AdsPartnerListStateInfo?

    /**
     * IAB partners consent list.
     */
    val iabPartnersConsent: Map<String, Boolean>

    /**
     * Returns already fetched resources - VendorList and AdsPartnerList state info
     */
    val consentStateInfo: GdprConsentStateInfo

    /**
     * Ad Preferences cache.
     */
    val adPrefsCache: AdPrefsCache

    /**
     * IAB TCF2 Consent String. Represents actual state of consent decision.
     */
    var tcfString: String

    /**
     * Returns Single that emits just once when actual consent state info will be present.
     * Use it in case you need to show ad prefs when local consent state is not null but still in progress of fetching.
     */
    val actualConsentStateInfoSingle: Single<Pair<GdprConsentState, GdprConsentStateInfo>>

    /**
     * Map of bool partner consent:
     * key - bool partner id
     * value - boolean consent value
     */
    val boolPartnersConsent: Map<String, Boolean>

    /**
     * Set new consent values.
     * @param state Consent state.
     * @param vendorListStateInfo Vendor list state info on consent acceptance.
     * @param adsPartnerListStateInfo Ads partner list state info on consent acceptance.
     */
    fun set(
        state: GdprConsentState,
        vendorListData: VendorListData? = null,
        vendorListStateInfo: VendorListStateInfo? = null,
        adsPartnerListStateInfo: AdsPartnerListStateInfo? = null
    )
}
