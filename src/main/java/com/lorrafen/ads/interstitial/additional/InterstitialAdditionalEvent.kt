package com.lorrafen.ads.interstitial.additional

/**
 * Events propagated from additional ad system to the main interstitial ad controller.
 */
sealed class InterstitialAdditionalEvent {
    /**
     * Main interstitial closed by user.
     */
    object Dismissed : InterstitialAdditionalEvent()
}
