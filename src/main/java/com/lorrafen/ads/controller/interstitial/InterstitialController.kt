package com.lorrafen.ads.controller.interstitial

import com.lorrafen.PublicApi

import io.reactivex.Observable

/**
 * Public contract for showing interstitials, checking the cache and toggling whether shows are
 * enabled.
 */
@PublicApi
interface InterstitialController {

    /**
     * @return true if there are interstitial visibility in the cache and shows them
     */
    fun showInterstitial(placement: String): Boolean

    /**
     * @return true if there are interstitial visibility in the cache
     */
    fun isInterstitialCached(placement: String): Boolean

    /**
     * @return [Observable] to catch interstitial state update actions
     * Use [isInterstitialEnabled] observable if need to notify UI
     * about interstitial show/hide.
     */
    fun asInterstitialObservable(): Observable<Int>

    /**
     * @return [Observable] that emits interstitial enable flag after changes caused by
     *          [enableInterstitial] and [disableInterstitial] method calls.
     */
    fun isInterstitialEnabled(): Observable<Boolean>

    /**
     * Enabled interstitial show
     */
    fun enableInterstitial()

    /**
     * Disable interstitial show
     */
    fun disableInterstitial()
}
