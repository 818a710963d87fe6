/*
 * Opens the SharedPreferences named by SETTINGS_NAME and passes them to the migrator during
 * construction, so building this object starts migration.
 */
package com.lorrafen.analytics.ets.settings

import android.content.Context
import android.content.SharedPreferences
import com.lorrafen.extensions.prefs

internal class EtsSettingsImpl(
    context: Context,
    migrator: EtsSettingsMigrator
) : EtsSettings {

    private val prefs: SharedPreferences

    init {
        prefs = context.prefs(SETTINGS_NAME)
        migrator.migrate(prefs)
    }
}
