/*
 * Internal extension of the public interstitial controller that adds per-impression revenue and a
 * replaceable configuration.
 */
package com.lorrafen.ads.controller.interstitial

import com.lorrafen.ads.controller.AdController
import com.lorrafen.ads.controller.interstitial.config.InterstitialConfig

import io.reactivex.Observable

interface InterstitialControllerExt : InterstitialController, AdController {

    /**
     * @return [Observable] that emits  revenue after each impression
     */
    val revenueObservable: Observable<Double>

    var config: InterstitialConfig
}
