/*
 * Declares the preference keys, and the typed preferences that hold GDPR consent data. It extends
 * the base, vendor-list and ads-partner-list settings.
 */
package com.lorrafen.consent2.agreement.gdpr

import com.lorrafen.consent2.agreement.BaseConsentSettings
import com.lorrafen.consent2.agreement.gdpr.adspartnerlist.AdsPartnerListSettings
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorListSettings
import com.lorrafen.consent2.utils.EasyBitSet
import com.f2prateek.rx.preferences2.Preference

/**
 * These IABTCF_ names match the keys that the IAB TCF standard defines for storing TCF values in
 * shared preferences.
 */
internal const val KEY_GDPR_APPLIES = "IABTCF_gdprApplies"
internal const val KEY_TCF_STRING = "IABTCF_TCString"
internal const val KEY_TCF_POLICY_VERSION = "IABTCF_PolicyVersion"

/**
 * Keys for the accepted vendor-list snapshot. GdprConsentManagerImpl treats the snapshot as
 * present only when its version isn't -1 and all four bit sets are stored.
 */
internal const val KEY_VENDOR_LIST_STATE_INFO_VERSION = "vendorListStateInfoVersion"
internal const val KEY_PURPOSES = "purposes"
internal const val KEY_LEG_INT_PURPOSES = "legIntPurposes"
internal const val KEY_VENDORS = "vendors"
internal const val KEY_LEG_INT_VENDORS = "legIntVendors"
internal const val KEY_BOOL_PARTNER_CONSENT = "boolPartnerConsent"
internal const val KEY_IAB_PARTNER_CONSENT = "iabPartnerConsent"
internal const val KEY_VENDOR_LIST_VERSION = "vendorListVersion"
internal const val KEY_VENDOR_LIST_LANGUAGE = "vendorListLanguage"
internal const val KEY_VENDOR_LIST_REQUESTED_LANGUAGE = "vendorListRequestedLanguage"
internal const val KEY_ADS_PARTNER_LIST_VERSION = "adsPartnerListVersion"

/**
 * Settings for [GdprConsentState].
 */
internal interface GdprConsentSettings : BaseConsentSettings<GdprConsentState>, VendorListSettings,
    AdsPartnerListSettings {
    /**
     * GdprConsentManagerImpl writes IAB_TCF_VERSION here each time it is constructed.
     */
    val iabTcfVersion: Preference<Int>
    val purposes: Preference<EasyBitSet>
    val legIntPurposes: Preference<EasyBitSet>
    val vendors: Preference<EasyBitSet>
    val legIntVendors: Preference<EasyBitSet>
    val vendorListStateInfoVersion: Preference<Int>
    val boolPartnerConsent: Preference<Map<String, Boolean>>
    val iabPartnerConsent: Preference<Map<String, Boolean>>
    /**
     * GdprConsentManagerImpl stores 1 or 0 here. Only 1 reads back as applying.
     */
    val iabGdprApplies: Preference<Int>
    val iabTcfString: Preference<String>
}
