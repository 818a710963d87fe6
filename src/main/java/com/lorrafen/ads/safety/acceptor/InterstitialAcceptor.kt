package com.lorrafen.ads.safety.acceptor

import com.lorrafen.ads.safety.model.SafetyInfo
import io.reactivex.Maybe

/**
 * Same 500 ms default as the banner variant and the HtmlAcceptor extraction timeout.
 */
interface InterstitialAcceptor {

    /**
     * Returns information about interstitial ad.
     *
     * @param timeoutMillis Max awaiting time value.
     * @param networkName Mediation network name.
     */
    fun getInterstitialInfo(networkName: String, timeoutMillis: Long = 500L): Maybe<SafetyInfo>

    /**
     * Reset interstitial info registered on [networkName]
     */
    fun resetInterstitialInfo(networkName: String)
}
