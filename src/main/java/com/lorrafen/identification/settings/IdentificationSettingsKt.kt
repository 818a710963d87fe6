/*
 * Names the preferences file and key that hold the EUID.
 */
package com.lorrafen.identification.settings

internal const val SETTINGS_NAME = "com.lorrafen.identification.IDENTIFICATION_SETTINGS"
internal const val KEY_EUID = "EUID"
