/*
 * Outcome of a native ad load, either Loaded with the ad or an Error message.
 */
package com.lorrafen.ads.mediator.native_

import com.lorrafen.ads.controller.nativead.NativeAdExt
import java.util.Locale

sealed class NativeAdMediatorResult {

    class Loaded(val nativeAd: NativeAdExt) : NativeAdMediatorResult() {
        override fun toString(): String {
            return "Success: ${nativeAd.impressionData.network.networkName.uppercase(Locale.ROOT)}"
        }
    }

    /**
     * The message is private, so outside code can reach it only through the generated toString.
     */
    data class Error(private val error: String) : NativeAdMediatorResult()
}
