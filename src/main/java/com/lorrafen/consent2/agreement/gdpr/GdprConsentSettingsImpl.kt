/*
 * Stores GDPR consent settings as reactive preferences. The consent state itself is kept by the
 * base class through a converter that writes the enum's integer code as text. The IAB applies
 * flag, TCF string and TCF version are read from defaultPrefs once, at construction. All other
 * values are read from the tagged prefs, and their getters fetch them again on every access.
 * Bitsets and partner maps fall back to empty values when a key is unset.
 */
package com.lorrafen.consent2.agreement.gdpr

import com.lorrafen.consent2.agreement.BaseConsentSettingsImpl
import com.lorrafen.consent2.settings.TaggedRxSharedPreferences
import com.lorrafen.consent2.utils.EasyBitSet
import com.lorrafen.consent2.utils.EasyBitSetPreferenceConverter
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

internal class GdprConsentSettingsImpl(
    prefs: TaggedRxSharedPreferences,
    defaultPrefs: RxSharedPreferences,
    private val gson: Gson
) : BaseConsentSettingsImpl<GdprConsentState>(
    prefs = prefs,
    defaultConsentState = GdprConsentState.UNKNOWN,
    consentStateConverter = object : Preference.Converter<GdprConsentState> {
        /**
         * Parses the stored text as an integer. Text that is not a number gives null, which
         * fromInt maps to UNKNOWN; an unmatched number such as "7" also becomes UNKNOWN.
         */
        override fun deserialize(serialized: String): GdprConsentState {
            return serialized.toIntOrNull()
                .let(GdprConsentState.Companion::fromInt)
        }

        /**
         * Writes the state's numeric code, so ACCEPTED is stored as "1".
         */
        override fun serialize(value: GdprConsentState): String {
            return value.value.toString()
        }
    }
), GdprConsentSettings {

    // These three values come from defaultPrefs rather than the tagged store, and no default
    // values are passed.
    override val iabGdprApplies: Preference<Int> =
        defaultPrefs.getInteger(KEY_GDPR_APPLIES)

    override val iabTcfString: Preference<String> =
        defaultPrefs.getString(KEY_TCF_STRING)

    override val iabTcfVersion: Preference<Int> =
        defaultPrefs.getInteger(KEY_TCF_POLICY_VERSION)

    // Reads -1 when the key has never been written.
    override val vendorListStateInfoVersion: Preference<Int>
        get() = prefs.getInteger(KEY_VENDOR_LIST_STATE_INFO_VERSION, -1)

    // Each bitset value defaults to an empty EasyBitSet and is stored through
    // EasyBitSetPreferenceConverter.
    override val purposes: Preference<EasyBitSet>
        get() = prefs.getObject(KEY_PURPOSES, EasyBitSet(), EasyBitSetPreferenceConverter())

    override val legIntPurposes: Preference<EasyBitSet>
        get() = prefs.getObject(KEY_LEG_INT_PURPOSES, EasyBitSet(), EasyBitSetPreferenceConverter())

    override val vendors: Preference<EasyBitSet>
        get() = prefs.getObject(KEY_VENDORS, EasyBitSet(), EasyBitSetPreferenceConverter())

    override val legIntVendors: Preference<EasyBitSet>
        get() = prefs.getObject(KEY_LEG_INT_VENDORS, EasyBitSet(), EasyBitSetPreferenceConverter())

    // The TypeToken gives Gson the full Map<String, Boolean> type despite type erasure. An unset
    // key yields emptyMap instead of calling the converter.
    override val boolPartnerConsent: Preference<Map<String, Boolean>>
        get() = prefs.getObject(KEY_BOOL_PARTNER_CONSENT, emptyMap(), object : Preference.Converter<Map<String, Boolean>> {
            override fun serialize(value: Map<String, Boolean>): String {
                return gson.toJson(
                    value,
                    object : TypeToken<Map<String, Boolean>>() {}.type
                )
            }

            override fun deserialize(serialized: String): Map<String, Boolean> {
                return gson.fromJson(
                    serialized,
                    object : TypeToken<Map<String, Boolean>>() {}.type
                )
            }
        })

    // Uses the same JSON map scheme as boolPartnerConsent, under its own key.
    override val iabPartnerConsent: Preference<Map<String, Boolean>>
        get() = prefs.getObject(KEY_IAB_PARTNER_CONSENT, emptyMap(), object : Preference.Converter<Map<String, Boolean>> {
            override fun serialize(value: Map<String, Boolean>): String {
                return gson.toJson(
                    value,
                    object : TypeToken<Map<String, Boolean>>() {}.type
                )
            }

            override fun deserialize(serialized: String): Map<String, Boolean> {
                return gson.fromJson(
                    serialized,
                    object : TypeToken<Map<String, Boolean>>() {}.type
                )
            }
        })

    // Defaults to -1 like vendorListStateInfoVersion, whereas adsPartnerListVersion below passes
    // no default.
    override val vendorListVersion: Preference<Int>
        get() = prefs.getInteger(KEY_VENDOR_LIST_VERSION, -1)

    override val vendorListLanguage: Preference<String>
        get() = prefs.getString(KEY_VENDOR_LIST_LANGUAGE)

    override val vendorListRequestedLanguage: Preference<String>
        get() = prefs.getString(KEY_VENDOR_LIST_REQUESTED_LANGUAGE)

    override val adsPartnerListVersion: Preference<Int>
        get() = prefs.getInteger(KEY_ADS_PARTNER_LIST_VERSION)
}
