/*
 * Holds the version-code preference key and the legacy database file name.
 */
package com.lorrafen.analytics.ets.settings

internal const val KEY_VERSION_CODE = "KEY_VERSION_CODE"

internal const val LEGACY_AWS_DB_NAME = "easy_analytics_aws.db"
