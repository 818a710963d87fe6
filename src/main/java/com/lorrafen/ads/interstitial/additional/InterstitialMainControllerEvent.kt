package com.lorrafen.ads.interstitial.additional

/**
 * Events propagated from main ad system to additional interstitial ad controller.
 */
sealed class InterstitialMainControllerEvent {

    /**
     * Event signalling main ad mediation has triggered interstitial ad load.
     * NOTE:
     * [price] could be NULL due to the fact that Ad network which has triggered load
     * might not provide this information.
     */
    internal data class Loaded(val price: Double?) : InterstitialMainControllerEvent()

    /**
     * Event signalling main ad mediation has called interstitial ad load, failed with no fill error.
     */
    internal object NoFill : InterstitialMainControllerEvent()
}
