/*
 * Declares a migration step that runs on the settings SharedPreferences.
 */
package com.lorrafen.analytics.ets.settings

import android.content.SharedPreferences

interface EtsSettingsMigrator {
    fun migrate(prefs: SharedPreferences)
}
