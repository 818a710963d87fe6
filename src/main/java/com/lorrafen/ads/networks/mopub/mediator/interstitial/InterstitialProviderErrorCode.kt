/*
 * Holds readable failure strings for InterstitialProviderResult.Fail; the MoPub provider uses
 * NO_INITIALIZED, DISABLED and REQUEST_RATE_LIMITED, while its network failures carry MoPub's own
 * error text.
 */
package com.lorrafen.ads.networks.mopub.mediator.interstitial

object InterstitialProviderErrorCode {

    const val INVALID_REQUEST = "Invalid request."
    const val NETWORK_ERROR = "Network error."
    const val NO_FILL = "No ads found."
    const val INTERNAL_ERROR = "Internal error."
    const val REQUEST_RATE_LIMITED = "Request Rate Limited."
    const val NO_INITIALIZED = "Provider not initialized."
    const val DISABLED = "Provider disabled."
    const val MEDIATOR_NOT_READY = "Mediator disabled or not ready"

}
