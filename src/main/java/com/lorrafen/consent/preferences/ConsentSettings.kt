/*
 * Wraps one named SharedPreferences file in RxSharedPreferences so callers get typed, observable
 * Preference handles by key. Construction runs ConsentMigration against the new instance before
 * the constructor returns. clear wipes every stored key synchronously.
 */
package com.lorrafen.consent.preferences

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.lorrafen.extensions.prefs
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences

/**
 * Consent module settings store
 */
internal class ConsentSettings(context: Context) {

    private val prefs: SharedPreferences = context.prefs(SETTINGS_NAME)

    private val rxPrefs = RxSharedPreferences.create(prefs)

    init {
        // The fields above are initialized first, in declaration order, so migration sees working
        // prefs; moving them below init would break it.
        ConsentMigration.migrate(context, this)
    }

    fun getIntegerPreference(key: String, defaultValue: Int): Preference<Int> {
        return rxPrefs.getInteger(key, defaultValue)
    }

    fun getLongPreference(key: String): Preference<Long> {
        return rxPrefs.getLong(key)
    }

    fun getBooleanPreference(key: String, defaultValue: Boolean): Preference<Boolean> {
        return rxPrefs.getBoolean(key, defaultValue)
    }

    fun getBooleanPreference(key: String): Preference<Boolean> {
        return rxPrefs.getBoolean(key)
    }

    fun getStringPreference(key: String): Preference<String> {
        return rxPrefs.getString(key)
    }

    /**
     * Clear settings
     */
    @SuppressLint("ApplySharedPref")
    fun clear() {
        // commit = true makes the wipe finish before clear returns.
        prefs.edit(commit = true) {
            clear()
        }
    }
}
