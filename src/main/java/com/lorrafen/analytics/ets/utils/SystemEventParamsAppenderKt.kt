/*
 * Bundle keys written by SystemEventParamsAppenderImpl; changing a value renames the parameter in
 * every event.
 */
@file:JvmName("SystemEventParamsAppenderKt")

package com.lorrafen.analytics.ets.utils

internal const val KEY_APP_VERSION = "app_version"

internal const val KEY_APP_VERSION_RAW = "app_version_raw"

internal const val KEY_SDK_VERSION = "sdk_version"

internal const val KEY_CONNECTION_TYPE = "connection_type"

internal const val KEY_LOCALE = "locale"

internal const val KEY_TIMEZONE = "timezone"

internal const val KEY_OS_NAME = "os_name"

internal const val KEY_OS_VERSION = "os_version"
