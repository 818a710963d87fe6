package com.lorrafen.consent2.agreement.gdpr

import com.lorrafen.consent2.agreement.BaseConsentSettings
import com.lorrafen.consent2.agreement.gdpr.adspartnerlist.AdsPartnerListSettings
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorListSettings
import com.lorrafen.consent2.utils.EasyBitSet
import com.f2prateek.rx.preferences2.Preference

/**
 * Settings for [GdprConsentState].
 */
internal interface GdprConsentSettings : BaseConsentSettings<GdprConsentState>, VendorListSettings,
    AdsPartnerListSettings {
    val iabTcfVersion: Preference<Int>
    val purposes: Preference<EasyBitSet>
    val legIntPurposes: Preference<EasyBitSet>
    val vendors: Preference<EasyBitSet>
    val legIntVendors: Preference<EasyBitSet>
    /**
     * -1 means no vendor list state info is stored; compared with vendorListVersion.
     */
    val vendorListStateInfoVersion: Preference<Int>
    val boolPartnerConsent: Preference<Map<String, Boolean>>
    val iabPartnerConsent: Preference<Map<String, Boolean>>
    /**
     * Holds 1 when GDPR applies and 0 otherwise; null reads as not applying.
     */
    val iabGdprApplies: Preference<Int?>
    val iabTcfString: Preference<String>
}
