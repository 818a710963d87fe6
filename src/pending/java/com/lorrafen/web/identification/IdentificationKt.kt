@file:JvmName("IdentificationKt")

package com.lorrafen.web.identification

/**
 * Must match the android:name of the meta-data entry in AndroidManifest.
 */
internal const val META_KEY_EASY_APP_ID = "com.lorrafen.EasyAppId"

/**
 * Retry delays in seconds for general purpose
 */
val RETRY_RULES = intArrayOf(5, 15, 30, 300)

/**
 * Retry delays in seconds for urgent purpose
 */
val RETRY_RULES_URGENT = intArrayOf(2, 2, 2, 5, 7, 15, 60)

/**
 * Retry delays in seconds for Adjust id
 */
internal val RETRY_RULES_ADJUST = intArrayOf(2)
