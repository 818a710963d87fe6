/*
 * Collects fixed, human-readable messages that describe why a banner could not be loaded. They are
 * plain String constants, the same type that BannerProviderResult.Error carries, so a failure
 * reason can be passed along and compared as text.
 */
package com.lorrafen.ads.mediator.mopub.banner

object BannerProviderErrorCode {

    const val NOT_INITIALIZED: String = "Not initialized."

    const val MEDIATOR_NOT_INITIALIZED: String = "Mediator not initialized."

    const val DISABLED: String = "Disabled."

    const val NOT_REGISTERED: String = "Not registered."

    const val MISSING_AD_UNIT: String = "Unable to serve ad due to missing adUnit."

    const val NO_LOADER: String = "No Loader."

    const val INTERNAL_ERROR: String = "Internal error."

    const val NETWORK_ERROR: String = "Network error."

    const val INVALID_REQUEST: String = "Invalid request."

    const val NO_FILL: String = "No ads found."

    const val LIMITED: String = "Limited."
}
