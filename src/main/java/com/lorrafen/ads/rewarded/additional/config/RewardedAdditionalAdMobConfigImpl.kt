/*
 * Holds the additional AdMob rewarded settings as an immutable data class, filled through a
 * mutable Builder whose build step derives missing values before copying its fields into the
 * result.
 */
package com.lorrafen.ads.rewarded.additional.config

import java.util.SortedMap
import java.util.TreeMap

data class RewardedAdditionalAdMobConfigImpl(
    override val isEnabled: Boolean,
    override val minPrice: Double,
    override val adUnits: SortedMap<Double, String>
) : RewardedAdditionalAdMobConfig {

    class Builder {

        var isEnabled: Boolean = false
        var minPrice: Double = 0.0
        var adUnits: SortedMap<Double, String> = TreeMap()

        fun withEnabled(isEnabled: Boolean) = apply { this.isEnabled = isEnabled }
        fun withMinPrice(minPrice: Double) = apply { this.minPrice = minPrice }
        fun withAdUnits(adUnits: SortedMap<Double, String>) = apply { this.adUnits = adUnits }

        fun build(): RewardedAdditionalAdMobConfig {
            // When no minimum price was set, the lowest ad unit key is used, so units keyed 0.2
            // and 0.5 give 0.2.
            if (minPrice == 0.0 && adUnits.isNotEmpty()) {
                minPrice = adUnits.firstKey()
            }

            // With no ad units the module is turned off even if enabled was requested, and
            // minPrice keeps whatever was set.
            if (adUnits.isEmpty()) {
                isEnabled = false
            }

            return RewardedAdditionalAdMobConfigImpl(
                isEnabled,
                minPrice,
                adUnits
            )
        }
    }

}
