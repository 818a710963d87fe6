/*
 * Defines the preference file name, keys and revision number used by ConfigSettings. Also provides
 * a Context extension that moves a legacy shared-preferences file to the current name before it is
 * opened.
 */
@file:JvmName("ConfigSettingsKt")

package com.lorrafen.config.settings

import android.content.Context
import java.io.File

internal const val SETTINGS_NAME = "com.lorrafen.config.CONFIG_SETTINGS"

internal const val KEY_CONFIG = "config"

internal const val KEY_CONFIG_LANVITEC = "config_lanvitec"

internal const val KEY_STORED_CONFIG_VERSION = "stored_config_version"

internal const val CONFIG_AES_KEY_BASE64 = "wtefiT6nZty16xi1zOWTCUXo1HPBRx4MrLAnU1Dk4KV="

internal const val CONFIG_REVISION_V2 = 2

internal fun Context.fixNaming(): Context {
    // Failures are swallowed and renameTo's false result is ignored. The same Context is returned
    // either way, so the call can be chained.
    runCatching {
        val oldFile = "${filesDir.parent}/shared_prefs/${OLD_SETTINGS_NAME}.xml"
        val newFile = "${filesDir.parent}/shared_prefs/${SETTINGS_NAME}.xml"
        with(File(oldFile)) { if (exists()) renameTo(File(newFile)) }
    }
    return this
}

private const val OLD_SETTINGS_NAME = "com.lorrafen.consent.CONFIG_SETTINGS"
