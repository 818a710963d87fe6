package com.lorrafen.ads.interstitial

import kotlinx.coroutines.flow.Flow

/**
 * Interstitial calls of the ads component, as the Unity plugin makes them.
 */
interface InterstitialApi {

    fun enableInterstitial()

    fun disableInterstitial()

    fun isInterstitialCached(placement: String): Boolean

    fun isInterstitialReady(placement: String): Boolean

    /**
     * @return false if there is no ad to show.
     */
    fun showInterstitial(placement: String): Boolean

    /**
     * State codes: 0 idle, 1 cached, 2 shown, 3 clicked, 4 closed.
     */
    fun interstitialState(): Flow<Int>

    fun updateInterDelay()
}
