/*
 * Constant message strings naming three native-ad provider failure states.
 */
package com.lorrafen.ads.networks.mopub.mediator.nativead

internal object NativeAdProviderErrorCode {
    const val NOT_INITIALIZED = "Not initialized."
    const val DISABLED = "Disabled."
    const val LIMITED = "Limited."
}
