/*
 * Persists EasyConsentState through the base settings. The default is UNKNOWN, and each state is
 * stored as its int value written as text.
 */
package com.lorrafen.consent2.agreement.easy

import com.lorrafen.consent2.agreement.BaseConsentSettingsImpl
import com.lorrafen.consent2.settings.TaggedRxSharedPreferences
import com.f2prateek.rx.preferences2.Preference

internal class EasyConsentSettingsImpl(
    prefs: TaggedRxSharedPreferences
) : BaseConsentSettingsImpl<EasyConsentState>(
    prefs,
    EasyConsentState.UNKNOWN,
    consentStateConverter = object : Preference.Converter<EasyConsentState> {
        override fun deserialize(serialized: String): EasyConsentState {
            // Text that isn't a number, or a number that matches no state, becomes UNKNOWN. For
            // example, "abc" gives null, and fromInt falls back to UNKNOWN.
            return EasyConsentState.fromInt(serialized.toIntOrNull())
        }

        override fun serialize(value: EasyConsentState): String = value.value.toString()
    }
), EasyConsentSettings
