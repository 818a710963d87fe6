/*
 * Contract for one request's loading process: the controller starts, stops and destroys it, and
 * the ad is delivered through nativeAdMaybe.
 */
package com.lorrafen.ads.controller.nativead

import com.lorrafen.ads.controller.nativead.config.NativeAdConfig

import io.reactivex.Maybe

interface NativeAdLoadCycle {

    val nativeAdMaybe: Maybe<NativeAdExt>

    var config: NativeAdConfig

    fun start()

    fun stop()

    fun destroy()

}
