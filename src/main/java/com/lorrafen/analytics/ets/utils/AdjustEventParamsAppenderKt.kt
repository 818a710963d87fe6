/*
 * Bundle keys for the Adjust session statistics added to events.
 */
@file:JvmName("AdjustEventParamsAppenderKt")

package com.lorrafen.analytics.ets.utils

internal const val KEY_TIME_SPENT = "time_spent"

internal const val KEY_SESSION = "session_count"
