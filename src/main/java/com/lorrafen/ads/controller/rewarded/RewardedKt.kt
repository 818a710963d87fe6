/*
 * Holds a private auto-complete playback duration of 12,000 ms, or 12 seconds.
 */
@file:JvmName("RewardedKt")

package com.lorrafen.ads.controller.rewarded

private const val AUTO_COMPLETE_PLAYBACK_DURATION = 1000L * 12
