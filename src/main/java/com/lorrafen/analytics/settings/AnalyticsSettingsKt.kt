/*
 * Preference file name and keys shared by AnalyticsSettings; changing a value orphans data already
 * stored under it.
 */
package com.lorrafen.analytics.settings

internal const val SETTINGS_NAME = "com.lorrafen.analytics.SETTINGS"
internal const val KEY_EVENT_INFO_CONFIG = "event_info_config"
internal const val KEY_EVENT_INFO_CONFIG_ETAG = "event_info_config_etag"
internal const val KEY_EVENT_INFO_APP_VERSION = "event_info_app_version"
