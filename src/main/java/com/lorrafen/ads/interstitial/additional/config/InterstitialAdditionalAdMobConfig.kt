package com.lorrafen.ads.interstitial.additional.config

import java.util.SortedMap
import kotlin.jvm.JvmStatic

/**
 * Holds configurations for additional AdMob Interstitial module.
 */
interface InterstitialAdditionalAdMobConfig {

    /**
     * Is config enabled.
     */
    val isEnabled: Boolean

    /**
     * Active minimum max price.
     * Requests with bid priced below this threshold would not be made.
     */
    val minPrice: Double

    /**
     * Active ad units.
     */
    val adUnits: SortedMap<Double, String>

    companion object {
        /**
         * Returns empty config.
         */
        @JvmStatic
        fun empty(): InterstitialAdditionalAdMobConfig {
            // The Builder disables a config that has no ad units, so this one stays disabled, with
            // minPrice 0.0 and an empty ad unit map.
            return InterstitialAdditionalAdMobConfigImpl.Builder()
                .setEnabled(false)
                .build()
        }
    }
}
