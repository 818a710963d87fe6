/*
 * Stores the CCPA state in the tagged preferences as its integer code string, while applies and
 * the IAB US privacy string live in the default preferences.
 */
package com.lorrafen.consent2.agreement.ccpa

import com.lorrafen.consent2.agreement.BaseConsentSettingsImpl
import com.lorrafen.consent2.settings.TaggedRxSharedPreferences
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences

internal class CcpaConsentSettingsImpl(
    prefs: TaggedRxSharedPreferences,
    defaultPrefs: RxSharedPreferences
) : BaseConsentSettingsImpl<CcpaConsentState>(
    prefs,
    CcpaConsentState.UNKNOWN,
    object : Preference.Converter<CcpaConsentState> {
        /**
         * Non-numeric or unknown text decodes to UNKNOWN; for example, "2" gives REJECTED.
         */
        override fun deserialize(serialized: String): CcpaConsentState =
            CcpaConsentState.fromInt(serialized.toIntOrNull())

        /**
         * ACCEPTED is stored as "1".
         */
        override fun serialize(value: CcpaConsentState): String = value.value.toString()
    }
), CcpaConsentSettings {

    override val applies: Preference<Boolean> = defaultPrefs.getBoolean("applies")

    override val iabCcpaString: Preference<String> = defaultPrefs.getString("IABUSPrivacy_String")

}
