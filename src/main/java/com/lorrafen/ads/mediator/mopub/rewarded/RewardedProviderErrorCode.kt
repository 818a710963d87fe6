/*
 * Failure reason strings a rewarded provider puts in a Fail result. In the MoPub provider, three
 * of them are used before any load starts, while load failures there carry the MoPub error code
 * text instead.
 */
package com.lorrafen.ads.mediator.mopub.rewarded

/**
 * Internal error codes, returned by [RewardedProvider] as a failure reason
 */
internal object RewardedProviderErrorCode {

    const val MEDIATOR_NOT_INITIALIZED = "Mediator not initialized."

    const val MISSING_AD_UNIT = "Unable to serve ad due to missing adUnit."

    const val NO_INITIALIZED = "Provider not initialized."

    const val INTERNAL_ERROR = "Internal error."

    const val DISABLED = "Provider disabled."

    const val REQUEST_RATE_LIMITED = "Request Rate Limited."

    const val INVALID_REQUEST = "Invalid request."

    const val NETWORK_ERROR = "Network error."

    const val NO_FILL = "No ads found."

}
