package com.lorrafen.ads.controller.nativead

import com.lorrafen.PublicApi

import io.reactivex.Maybe
import io.reactivex.Observable

/**
 * A request completes empty instead of failing when the ad is disabled on the server, disabled
 * locally, or its placement is missing from the config.
 */
@PublicApi
interface NativeAdController {

    /**
     * Enable [NativeAd] requests.
     */
    fun enableNativeAd()

    /**
     * Disable [NativeAd] requests.
     */
    fun disableNativeAd()

    /**
     * Observe current value of enabled/disabled state for [NativeAd].
     * If enabled, [NativeAd] request will return [Maybe] with [NativeAd],
     * if disabled, - [Maybe] without value will be completed.
     */
    fun isNativeAdEnabled(): Observable<Boolean>

    /**
     * Produces [Maybe] with [NativeAd] each time new [NativeAd] loaded.
     * @param type Desired [NativeAdType] to request
     * @param placement Custom placement identification for analytics purposes.
     */
    fun loadNativeAd(
        @NativeAdType type: Int,
        placement: String
    ): Maybe<NativeAd>

}
