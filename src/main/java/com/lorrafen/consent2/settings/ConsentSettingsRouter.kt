/*
 * Gives a single place to reach the settings store for each consent area, from LAT and applies
 * state to the GDPR, CCPA, vendor list, ads partner list and sync settings. The constants give the
 * preferences file name and the per-area tags that prefix each area's keys inside that shared
 * file.
 */
package com.lorrafen.consent2.settings

import com.lorrafen.consent2.ConsentSettings
import com.lorrafen.consent2.agreement.ccpa.CcpaConsentSettings
import com.lorrafen.consent2.agreement.easy.EasyConsentSettings
import com.lorrafen.consent2.agreement.gdpr.GdprConsentSettings
import com.lorrafen.consent2.agreement.gdpr.adspartnerlist.AdsPartnerListSettings
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorListSettings
import com.lorrafen.consent2.applies.AppliesSettings
import com.lorrafen.consent2.lat.LatSettings
import com.lorrafen.consent2.sync.SyncSettings

internal interface ConsentSettingsRouter {
    val consentSettings: ConsentSettings
    val latSettings: LatSettings
    val appliesSettings: AppliesSettings
    val easyConsentSettings: EasyConsentSettings
    val gdprConsentSettings: GdprConsentSettings
    val ccpaConsentSettings: CcpaConsentSettings
    val vendorListSettings: VendorListSettings
    val adsPartnerListSettings: AdsPartnerListSettings
    val syncSettings: SyncSettings
}

private const val SETTINGS_NAME = "com.lorrafen.consent.CONSENT_SETTINGS_V2"

/**
 * Each tag becomes a key prefix in the shared file, so areas can reuse key names without
 * overwriting each other's values.
 */
private const val TAG_SETTINGS_CONSENT = "consent"
private const val TAG_SETTINGS_LAT = "lat"
private const val TAG_SETTINGS_APPLIES = "applies"
private const val TAG_SETTINGS_EASY_CONSENT = "easyConsent"
private const val TAG_SETTINGS_GDPR_CONSENT = "gdprConsent"
private const val TAG_SETTINGS_CCPA_CONSENT = "ccpaConsent"
private const val TAG_SETTINGS_SYNC = "sync"
