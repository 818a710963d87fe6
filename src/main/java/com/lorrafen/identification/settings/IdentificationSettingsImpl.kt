/*
 * Backs IdentificationSettings with a named SharedPreferences file wrapped in RxSharedPreferences;
 * the euid Preference is created once, reads and writes the EUID key, and yields an empty string
 * when unset.
 */
package com.lorrafen.identification.settings

import android.content.Context
import com.lorrafen.extensions.prefs
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences

internal class IdentificationSettingsImpl(context: Context) : IdentificationSettings {

    private val prefs = RxSharedPreferences.create(
        context.prefs(SETTINGS_NAME)
    )

    override var euid: Preference<String> = prefs.getString(KEY_EUID)

}
