/*
 * Outcome of one native load, emitted as a value rather than an error: either a loaded ad or an
 * error string.
 */
package com.lorrafen.ads.mediator.mopub.nativead

import com.lorrafen.ads.controller.nativead.NativeAdExt
import java.util.Locale

sealed class NativeAdProviderResult {

    class Loaded(
        val nativeAd: NativeAdExt
    ) : NativeAdProviderResult() {
        override fun toString(): String {
            // Shows the serving network name in upper case, using the root locale.
            return "Success: ${nativeAd.impressionData.network.value.uppercase(Locale.ROOT)}"
        }
    }

    data class Error(private val error: String) : NativeAdProviderResult()

}
