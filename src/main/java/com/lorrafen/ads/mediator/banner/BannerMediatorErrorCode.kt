/*
 * Fixed text messages for banner mediation failures, typed as String so each fits
 * BannerMediatorResult.Error's error field as is.
 */
package com.lorrafen.ads.mediator.banner

object BannerMediatorErrorCode {
    const val DISABLED = "Disabled."
    const val LIMITED = "Limited."
    const val NO_LOADER = "No Loader."
    const val NO_FILL = "No ads found."
    const val NOT_INITIALIZED = "Not initialized."
    const val MEDIATOR_NOT_INITIALIZED = "Mediator not initialized."
    const val NOT_REGISTERED = "Not registered."
    const val INTERNAL_ERROR = "Internal error."
}
