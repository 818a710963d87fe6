package com.lorrafen.ads.rewarded.additional.config

import java.util.SortedMap

interface RewardedAdditionalAdMobConfig {

    /**
     * Additional module enabled
     */
    val isEnabled: Boolean

    /**
     * Min price for additional module
     */
    val minPrice: Double

    /**
     * Ad units keyed by their minimal price
     */
    val adUnits: SortedMap<Double, String>

    /**
     * empty() gives a disabled config with minPrice 0.0 and no ad units, so build() keeps it off.
     */
    companion object {
        @JvmStatic
        fun empty(): RewardedAdditionalAdMobConfig =
            RewardedAdditionalAdMobConfigImpl.Builder()
                .withEnabled(false)
                .build()
    }

}
