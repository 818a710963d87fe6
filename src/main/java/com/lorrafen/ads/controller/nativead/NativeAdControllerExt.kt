package com.lorrafen.ads.controller.nativead

import com.lorrafen.ads.controller.nativead.config.NativeAdConfig

import io.reactivex.Observable

/**
 * Setting config pushes it to active load cycles and destroys idle loaded ads whose placement was
 * removed.
 */
interface NativeAdControllerExt : NativeAdController {

    /**
     * Current native ads controller configuration.
     */
    var config: NativeAdConfig

    /**
     * Observe revenue of each showing native ad.
     */
    val revenueObservable: Observable<Double>

}
