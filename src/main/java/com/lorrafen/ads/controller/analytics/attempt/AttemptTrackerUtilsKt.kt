/*
 * Converts impression revenue and bid price into CPM numbers for attempt tracking.
 */
@file:JvmName("AttemptTrackerUtilsKt")

package com.lorrafen.ads.controller.analytics.attempt

import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.bid.Bid

import java.math.BigDecimal

private val CPM_MULTIPLIER = BigDecimal(1000)

/**
 * Revenue is scaled by 1000, e.g. 0.0025 becomes 2.5; building the BigDecimal from the string form
 * keeps the decimal digits exact in the product.
 */
internal fun ImpressionData.toCpm(): Double = BigDecimal(revenue.toString())
    .multiply(CPM_MULTIPLIER)
    .toDouble()

internal fun Bid.toCpm(): Double = BigDecimal(price.toString()).toDouble()
