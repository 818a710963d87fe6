package com.lorrafen.ads.controller.interstitial.analytics

/**
 * Logger for interstitials.
 */
interface InterstitialLogger {

    /**
     * Interstitial has expired.
     */
    fun logExpired()

    /**
     * Error occurred while displaying the ad.
     *
     * @param placement
     */
    fun logPlaybackError(placement: String)

    /**
     * Interstitial shown.
     *
     * @param placement
     */
    fun logImpression(placement: String)

    /**
     * Interstitial clicked.
     *
     * @param placement
     */
    fun logClicked(placement: String)

    /**
     * Interstitial closed.
     *
     * @param placement
     */
    fun logClosed(placement: String)
}
