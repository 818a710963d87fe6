package com.lorrafen.ads.interstitial.admob

import com.lorrafen.ads.interstitial.additional.config.InterstitialAdditionalAdMobConfig

/**
 * Provides fallback logic:
 * - If price is not null, returns the first ad unit priced above it, or null if there is none
 * - If price is null, returns ad unit corresponded to min price
 */
internal class AdMobInterstitialAdUnitResolverImpl : AdMobInterstitialAdUnitResolver {

    override var config: InterstitialAdditionalAdMobConfig =
        InterstitialAdditionalAdMobConfig.empty()

    override fun resolveAdUnitId(price: Double?): Pair<Double, String>? {
        // A null price falls back to the unit at minPrice. This gives null if minPrice is not a
        // key, for example when it was set explicitly.
        if (price == null) return config.adUnits[config.minPrice]?.let { config.minPrice to it }
        // The unit must be strictly above the price, taken in ascending order. With units 1.0 and
        // 2.0, a price of 1.0 gives 2.0 and a price of 2.0 gives null.
        return config.adUnits.entries.firstOrNull { price < it.key }?.let { it.key to it.value }
    }

}
