/*
 * Fixed human-readable reasons for interstitial provider failures, held as compile-time String
 * constants so they are inlined at use sites; editing a text changes every message or comparison
 * built on it.
 */
package com.lorrafen.ads.mediator.mopub.interstitial

internal object InterstitialProviderErrorCode {
    const val INVALID_REQUEST = "Invalid request."
    const val NETWORK_ERROR = "Network error."
    const val NO_FILL = "No ads found."
    const val INTERNAL_ERROR = "Internal error."
    const val NO_INITIALIZED = "Provider not initialized."
    const val DISABLED = "Provider disabled."
    const val MISSING_AD_UNIT = "Unable to serve ad due to missing adUnit."
    const val REQUEST_RATE_LIMITED = "Request Rate Limited."
    const val MEDIATOR_NOT_READY = "Mediator disabled or not ready"
}
