package com.lorrafen.ads.interstitial.admob

import com.lorrafen.ads.interstitial.additional.config.InterstitialAdditionalAdMobConfig

/**
 * The component responsible for decision what ad unit should be used for fetch request.
 */
internal interface AdMobInterstitialAdUnitResolver {

    var config: InterstitialAdditionalAdMobConfig

    /**
     * Returns the chosen price and ad unit, or null when none fits.
     */
    fun resolveAdUnitId(price: Double?): Pair<Double, String>?
}
