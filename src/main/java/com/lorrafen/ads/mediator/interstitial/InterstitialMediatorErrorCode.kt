/*
 * Fixed text messages for interstitial mediation failures, usable as the error string of
 * InterstitialMediatorResult.Fail.
 */
package com.lorrafen.ads.mediator.interstitial

object InterstitialMediatorErrorCode {
    const val NO_FILL = "No ads found."
    const val DISABLED = "Provider disabled."
    const val REQUEST_RATE_LIMITED = "Request Rate Limited."
    /**
     * A single message covers both a disabled and a not-ready mediator.
     */
    const val MEDIATOR_NOT_READY = "Mediator disabled or not ready"
    const val NO_INITIALIZED = "Provider not initialized."
    const val INTERNAL_ERROR = "Internal error."
}
