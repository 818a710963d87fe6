/*
 * Builds the AdMob additional interstitial config, where `adUnits` maps each price to an ad unit
 * id in ascending price order. `build` fills in values the setters left unset and keeps the
 * enabled flag in line with the unit map, so callers get a consistent config whatever they
 * supplied.
 */
package com.lorrafen.ads.interstitial.additional.config

import java.util.SortedMap
import java.util.TreeMap

internal data class InterstitialAdditionalAdMobConfigImpl(
    override val isEnabled: Boolean,
    override val minPrice: Double,
    override val adUnits: SortedMap<Double, String>
) : InterstitialAdditionalAdMobConfig {

    class Builder {

        private var isEnabled: Boolean = false
        private var minPrice: Double = 0.0
        private var adUnits: SortedMap<Double, String> = TreeMap()

        fun setEnabled(isEnabled: Boolean) = apply {
            this.isEnabled = isEnabled
        }

        fun setMinPrice(minPrice: Double) = apply {
            this.minPrice = minPrice
        }

        fun setAdUnits(adUnits: SortedMap<Double, String>) = apply {
            this.adUnits = adUnits
        }

        fun build(): InterstitialAdditionalAdMobConfig {
            // A `minPrice` of 0.0 counts as unset and takes the cheapest unit's price, so units
            // {0.5: "a", 1.2: "b"} give `minPrice` 0.5. An empty unit map always forces
            // `isEnabled` to false, even after `setEnabled(true)`.
            if (minPrice == 0.0 && adUnits.isNotEmpty()) {
                minPrice = adUnits.firstKey()
            }

            if (adUnits.isEmpty()) {
                isEnabled = false
            }

            return InterstitialAdditionalAdMobConfigImpl(
                isEnabled,
                minPrice,
                adUnits
            )
        }
    }
}
