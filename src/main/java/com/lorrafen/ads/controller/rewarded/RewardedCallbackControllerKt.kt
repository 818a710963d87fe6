/*
 * Module-internal prefix the callback controller puts on its log lines.
 */
@file:JvmName("RewardedCallbackControllerKt")

package com.lorrafen.ads.controller.rewarded

internal const val TAG = "[Callback]"
