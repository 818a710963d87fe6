/*
 * Builds every consent settings object from one named SharedPreferences file wrapped in
 * RxSharedPreferences, giving each area its own TaggedRxSharedPreferences so its keys get a
 * distinct prefix. All objects are created eagerly in the constructor, so the file is opened and
 * the GDPR cast is checked as soon as the router exists. GDPR and CCPA settings additionally
 * receive the app's default preferences without a prefix, and GDPR also gets Gson. Vendor list and
 * ads partner list settings are not separate stores but the same GDPR object seen through other
 * interfaces.
 */
package com.lorrafen.consent2.settings

import android.content.Context
import com.lorrafen.consent2.ConsentSettings
import com.lorrafen.consent2.ConsentSettingsImpl
import com.lorrafen.consent2.agreement.ccpa.CcpaConsentSettings
import com.lorrafen.consent2.agreement.ccpa.CcpaConsentSettingsImpl
import com.lorrafen.consent2.agreement.easy.EasyConsentSettings
import com.lorrafen.consent2.agreement.easy.EasyConsentSettingsImpl
import com.lorrafen.consent2.agreement.gdpr.GdprConsentSettings
import com.lorrafen.consent2.agreement.gdpr.GdprConsentSettingsImpl
import com.lorrafen.consent2.agreement.gdpr.adspartnerlist.AdsPartnerListSettings
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorListSettings
import com.lorrafen.consent2.applies.AppliesSettings
import com.lorrafen.consent2.applies.AppliesSettingsImpl
import com.lorrafen.consent2.lat.LatSettings
import com.lorrafen.consent2.lat.LatSettingsImpl
import com.lorrafen.consent2.sync.SyncSettings
import com.lorrafen.consent2.sync.SyncSettingsImpl
import com.lorrafen.extensions.defaultPrefs
import com.lorrafen.extensions.prefs
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.gson.Gson

internal class ConsentSettingsRouterImpl constructor(context: Context, gson: Gson) : ConsentSettingsRouter {

    /**
     * One preferences file is shared by all tagged wrappers below; only the key prefix keeps their
     * entries apart.
     */
    private val consentPrefs = RxSharedPreferences.create(context.prefs("com.lorrafen.consent.CONSENT_SETTINGS_V2"))
    private val defaultPrefs = RxSharedPreferences.create(context.defaultPrefs())

    override val consentSettings: ConsentSettings =
        ConsentSettingsImpl(TaggedRxSharedPreferences("consent", consentPrefs))
    override val latSettings: LatSettings =
        LatSettingsImpl(TaggedRxSharedPreferences("lat", consentPrefs))
    override val appliesSettings: AppliesSettings =
        AppliesSettingsImpl(TaggedRxSharedPreferences("applies", consentPrefs))
    override val easyConsentSettings: EasyConsentSettings =
        EasyConsentSettingsImpl(TaggedRxSharedPreferences("easyConsent", consentPrefs))
    /**
     * Besides its tagged store, this object reads or writes the app's default preferences
     * directly, where keys carry no consent prefix.
     */
    override val gdprConsentSettings: GdprConsentSettings =
        GdprConsentSettingsImpl(TaggedRxSharedPreferences("gdprConsent", consentPrefs), defaultPrefs, gson)
    override val ccpaConsentSettings: CcpaConsentSettings =
        CcpaConsentSettingsImpl(TaggedRxSharedPreferences("ccpaConsent", consentPrefs), defaultPrefs)
    /**
     * Both casts return the GDPR settings object itself, so vendor list, ads partner list and GDPR
     * settings share state; if that object does not implement these interfaces the cast throws
     * ClassCastException while the router is built.
     */
    override val vendorListSettings: VendorListSettings = gdprConsentSettings as VendorListSettings
    override val adsPartnerListSettings: AdsPartnerListSettings = gdprConsentSettings as AdsPartnerListSettings
    override val syncSettings: SyncSettings =
        SyncSettingsImpl(TaggedRxSharedPreferences("sync", consentPrefs))
}
