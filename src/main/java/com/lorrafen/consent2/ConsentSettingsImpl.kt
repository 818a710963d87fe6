/*
 * Backs the consent settings with tagged rx shared preferences and stores the UI variant as the
 * text of its value field, which is read back through toIntOrNull.
 */
package com.lorrafen.consent2

import com.lorrafen.consent2.abtest.ConsentUiVariant
import com.lorrafen.consent2.settings.TaggedRxSharedPreferences
import com.f2prateek.rx.preferences2.Preference

internal class ConsentSettingsImpl(private val prefs: TaggedRxSharedPreferences) : ConsentSettings {

    /**
     * Each read of this property builds a new Preference handle, and the flag stays false until
     * something stores it.
     */
    override val isInitialCheckPassed: Preference<Boolean>
        get() = prefs.getBoolean(KEY_IS_INITIAL_CHECK_PASSED, false)

    override val uiVariant: Preference<ConsentUiVariant>
        get() = prefs.getObject(
            key = KEY_POPUP_VARIANT,
            defaultValue = ConsentUiVariant.NATIVE,
            converter = object : Preference.Converter<ConsentUiVariant> {
                override fun serialize(value: ConsentUiVariant): String =
                    value.value.toString()

                // A non-numeric stored string becomes null before fromInt, so what comes back for
                // bad data depends on how fromInt handles null.
                override fun deserialize(serialized: String): ConsentUiVariant =
                    serialized.toIntOrNull().let { value ->
                        ConsentUiVariant.fromInt(value)
                    }
            }
        )
}
