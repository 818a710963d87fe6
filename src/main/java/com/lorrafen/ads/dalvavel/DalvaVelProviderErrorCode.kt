/*
 * Holds the message strings carried in Fail.error; the base adapter itself uses DISABLED,
 * NO_INITIALIZED and INTERNAL_ERROR.
 */
package com.lorrafen.ads.dalvavel

object DalvaVelProviderErrorCode {

    const val DISABLED = "Provider disabled."

    const val NOT_REGISTERED = "Not registered."
    const val NO_INITIALIZED = "Provider not initialized."
    const val NO_FILL = "No ads found."
    const val NETWORK_ERROR = "Network error."
    const val INVALID_REQUEST = "Invalid request."
    const val INTERNAL_ERROR = "Internal error."

    const val MISSING_AD_UNIT = "Unable to serve ad due to missing adUnit."
}
