/*
 * Holds, private to this file, the same event-name string that AdBlockLoggerImpl uses.
 */
@file:JvmName("AdBlockLoggerKt")

package com.lorrafen.ads.analytics.adblock

private const val EVENT_NAME_AD_BLOCK_DETECTED = "ad_block_detected"
