/*
 * Declares file-private string constants for waterfall attempt field names, plus an integer value
 * for a successful attempt.
 */
@file:JvmName("WaterfallAttemptSerializerKt")

package com.lorrafen.ads.analytics.waterfall

private const val KEY_ADGROUP_NAME = "adgroup_name"
private const val KEY_ADUNIT_NAME = "adunit_name"
private const val KEY_CPM = "cpm"
private const val KEY_DELTA = "delta"
private const val KEY_START = "start"
private const val KEY_SUCCESSFUL = "successful"

private const val VALUE_SUCCESSFUL = 1
