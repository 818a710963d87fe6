/*
 * JSON key names and the success flag value used by WaterfallAttemptSerializer, kept internal to
 * this module.
 */
@file:JvmName("WaterfallAttemptSerializerKt")

package com.lorrafen.ads.analytics.waterfallattempt

internal const val KEY_ADGROUP_NAME = "adgroup_name"

internal const val KEY_ADUNIT_NAME = "adunit_name"

internal const val KEY_CPM = "cpm"

internal const val KEY_START = "start"

internal const val KEY_DELTA = "delta"

internal const val KEY_SUCCESSFUL = "successful"

internal const val VALUE_SUCCESSFUL = 1
