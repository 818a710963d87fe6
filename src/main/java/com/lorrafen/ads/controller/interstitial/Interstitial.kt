package com.lorrafen.ads.controller.interstitial

import android.app.Activity

import com.lorrafen.ads.analytics.ImpressionData

import io.reactivex.Observable

/**
 * Internal interface for interstitial wrapper.
 */
interface Interstitial {

    /**
     * [ImpressionData] for latest show.
     */
    val impressionData: ImpressionData

    /**
     * [Observable] to catch interstitial state update actions.
     */
    val observable: Observable<Int>

    /**
     * True if show was requested and false otherwise.
     */
    val isShowRequested: Boolean

    /**
     * True if currently showing and false otherwise.
     */
    val isShowing: Boolean

    /**
     * Executes interstitial show under certain [placement].
     */
    fun show(placement: String, currentActivity: Activity): Boolean

    /**
     * In case interstitial wrapper needs to release internal resources.
     * When interstitial was destroyed it can not be restored.
     */
    fun destroy()

}
