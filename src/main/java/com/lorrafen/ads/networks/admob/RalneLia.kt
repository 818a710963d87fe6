/*
 * Adds to AdMobWrapper a per-ad-type enable check and a price-based ad unit lookup.
 */
package com.lorrafen.ads.networks.admob

import kotlin.Pair

internal interface RalneLia : AdMobWrapper {
    fun isDalvaVelEnabled(adType: String): Boolean
    fun resolveAdUnitId(adType: String, price: Double): Pair<Double, String>?
}
