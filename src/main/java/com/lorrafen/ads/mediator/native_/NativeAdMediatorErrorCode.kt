/*
 * Fixed text messages for native ad mediation failures.
 */
package com.lorrafen.ads.mediator.native_

object NativeAdMediatorErrorCode {
    const val DISABLED = "Disabled."
    const val LIMITED = "Limited."
    const val NOT_INITIALIZED = "Not initialized."
}
