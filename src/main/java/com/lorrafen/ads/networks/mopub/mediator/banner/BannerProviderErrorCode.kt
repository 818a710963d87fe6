/*
 * Fixed messages put into BannerProviderResult.Error when a banner load is refused or fails before
 * a MoPub error code is available.
 */
package com.lorrafen.ads.networks.mopub.mediator.banner

internal object BannerProviderErrorCode {
    const val NOT_REGISTERED = "Not registered."
    const val MEDIATOR_NOT_INITIALIZED = "Mediator not initialized."
    const val NOT_INITIALIZED = "Not initialized."
    const val DISABLED = "Disabled."
    const val LIMITED = "Limited."
    const val NO_LOADER = "No Loader."
    const val INVALID_REQUEST = "Invalid request."
    const val NETWORK_ERROR = "Network error."
    const val NO_FILL = "No ads found."
    const val INTERNAL_ERROR = "Internal error."
}
