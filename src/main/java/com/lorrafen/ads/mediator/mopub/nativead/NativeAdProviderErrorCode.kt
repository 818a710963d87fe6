/*
 * String codes for native loads refused before any request is made.
 */
package com.lorrafen.ads.mediator.mopub.nativead

internal object NativeAdProviderErrorCode {

    const val DISABLED = "Disabled."
    const val LIMITED = "Limited."
    const val NOT_INITIALIZED = "Not initialized."

}
