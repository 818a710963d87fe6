package com.lorrafen.ads.rewarded.admob

import com.lorrafen.ads.rewarded.additional.config.RewardedAdditionalAdMobConfig

internal interface AdMobRewardedAdUnitResolver {

    /**
     * Ad unit table read by resolveAdUnitId; replacing it affects later calls.
     */
    var config: RewardedAdditionalAdMobConfig

    /**
     * Resolve most suitable [adUnitId] by price.
     *
     * @param price price of ad. May be null.
     * @return pair of price and adUnitId: price and adUnitId which are the best for this case.
     * Pair can't contain null. May be null.
     */
    fun resolveAdUnitId(price: Double?): Pair<Double, String>?

}
