/*
 * Holds failure reasons that providers put into a Fail result; each constant's value is the
 * readable message itself, not a numeric code.
 */
package com.lorrafen.ads.networks.mopub.mediator.rewarded

object RewardedProviderErrorCode {
    const val NO_INITIALIZED = "Provider not initialized."
    const val DISABLED = "Provider disabled."
    const val REQUEST_RATE_LIMITED = "Request Rate Limited."
    const val MEDIATOR_NOT_INITIALIZED = "Mediator not initialized."
    const val INVALID_REQUEST = "Invalid request."
    const val INTERNAL_ERROR = "Internal error."
    const val NETWORK_ERROR = "Network error."
    const val NO_FILL = "No ads found."
}
