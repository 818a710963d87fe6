/*
 * Names the SharedPreferences file that holds these settings.
 */
package com.lorrafen.analytics.ets.settings

internal const val SETTINGS_NAME = "com.lorrafen.analytics.ets.SETTINGS"
