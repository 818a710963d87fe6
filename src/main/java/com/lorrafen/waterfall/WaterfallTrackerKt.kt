/*
 * Shared multiplier that turns per-impression revenue into a per-thousand value.
 */
@file:JvmName("WaterfallTrackerKt")

package com.lorrafen.waterfall

internal val CPM_MULTIPLIER = 1000.toBigDecimal()
