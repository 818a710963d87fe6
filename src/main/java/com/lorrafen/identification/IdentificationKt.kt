/*
 * Declares the manifest meta-data key and the retry arrays that Identification passes to
 * RetryWithRule.
 */
@file:JvmName("IdentificationKt")

package com.lorrafen.identification

internal const val META_KEY_EASY_APP_ID = "com.lorrafen.EasyAppId"
internal val RETRY_RULES = intArrayOf(5, 15, 30, 300)
internal val RETRY_RULES_URGENT = intArrayOf(2, 2, 2, 5, 7, 15, 60)
internal val RETRY_RULES_ADJUST = intArrayOf(2)
