/*
 * Models a native-ad load outcome as either a loaded ad or an error string, so a `when` over the
 * sealed type covers both.
 */
package com.lorrafen.ads.networks.mopub.mediator.nativead

import com.lorrafen.ads.controller.nativead.NativeAdExt

import java.util.Locale

sealed class NativeAdProviderResult {

    class Loaded(
        val nativeAd: NativeAdExt
    ) : NativeAdProviderResult() {
        /**
         * Locale.ROOT keeps the uppercased network name the same on every device locale.
         */
        override fun toString(): String =
            "Success: ${nativeAd.impressionData.network.value.uppercase(Locale.ROOT)}"
    }

    data class Error(
        private val error: String
    ) : NativeAdProviderResult()
}
