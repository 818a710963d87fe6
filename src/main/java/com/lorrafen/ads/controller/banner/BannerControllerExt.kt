/*
 * Extends the public banner API with AdController, a mutable BannerConfig and a Double revenue
 * stream.
 */
package com.lorrafen.ads.controller.banner

import com.lorrafen.ads.controller.AdController
import com.lorrafen.ads.controller.banner.config.BannerConfig

import io.reactivex.Observable

interface BannerControllerExt : BannerController, AdController {

    var config: BannerConfig

    val revenueObservable: Observable<Double>

}
