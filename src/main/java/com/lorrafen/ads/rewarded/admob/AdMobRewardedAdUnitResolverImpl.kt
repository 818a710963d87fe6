/*
 * Picks an ad unit and its price from the config's price-keyed map: a known price selects the
 * first entry whose key exceeds it, and a null price falls back to the minPrice entry.
 */
package com.lorrafen.ads.rewarded.admob

import com.lorrafen.ads.rewarded.additional.config.RewardedAdditionalAdMobConfig

internal class AdMobRewardedAdUnitResolverImpl : AdMobRewardedAdUnitResolver {

    override var config = RewardedAdditionalAdMobConfig.empty()

    override fun resolveAdUnitId(price: Double?): Pair<Double, String>? {
        return if (price != null) {
            config.adUnits.entries
                .firstOrNull {
                    // Strict comparison: iterating keys 1.0 then 2.0, price 1.0 gives (2.0, unit),
                    // and price 2.0 gives null.
                    price < it.key
                }
                ?.let { Pair(it.key, it.value) }
        } else {
            config.adUnits[config.minPrice]?.let { adUnitId ->
                config.minPrice to adUnitId
            }
        }
    }
}
