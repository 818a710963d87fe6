/*
 * Declares what the proxy needs from the additional interstitial network: cache and price queries,
 * shared config and show times, event and state streams, loading below a price, showing and
 * teardown.
 */
package com.lorrafen.ads.interstitial.additional

import com.lorrafen.ads.interstitial.config.InterstitialConfig
import io.reactivex.Observable

internal interface InterstitialAdditionalController {

    val isInterstitialCached: Boolean
    val cachedPrice: Double?

    var config: InterstitialConfig

    val isEnabled: Boolean

    var lastShowTime: Long
    var lastRewardedShowTime: Long

    val isShowing: Boolean

    fun asAdditionalEvent(): Observable<InterstitialAdditionalEvent>
    fun asInterstitialObservable(): Observable<Int>

    fun isInterstitialCached(placement: String): Boolean

    /**
     * The proxy passes null when it has no main price to compare against.
     */
    fun load(price: Double?)

    fun showInterstitial(placement: String): Boolean //returns false if no ad to show, true otherwise

    fun destroy()
}
