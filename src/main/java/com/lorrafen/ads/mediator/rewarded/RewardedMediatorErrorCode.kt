/*
 * Human-readable failure messages for rewarded ad mediation, covering no fill, rate limiting,
 * internal errors, and disabled or uninitialized providers.
 */
package com.lorrafen.ads.mediator.rewarded

object RewardedMediatorErrorCode {
    const val NO_INITIALIZED = "Provider not initialized."
    const val NO_FILL = "No ads found."
    const val INTERNAL_ERROR = "Internal error."
    const val MEDIATOR_NOT_INITIALIZED = "Mediator not initialized."
    const val REQUEST_RATE_LIMITED = "Request Rate Limited."
    const val DISABLED = "Provider disabled."
}
