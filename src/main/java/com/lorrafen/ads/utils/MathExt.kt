/*
 * Converts between CPM and per-unit values through BigDecimal built from the Double's text. For
 * example, 2.5.fromCpm() gives 0.0025.
 */
package com.lorrafen.ads.utils

import java.math.BigDecimal

private val CPM_MULTIPLIER = BigDecimal("1000")

fun Double.fromCpm(): Double {
    return BigDecimal(this.toString()).divide(CPM_MULTIPLIER).toDouble()
}

fun Double.toCpm(): Double {
    return BigDecimal(this.toString()).multiply(CPM_MULTIPLIER).toDouble()
}
