/*
 * Outcome of an interstitial load: Success holds the loaded Interstitial, and Fail holds an error
 * text; sealed, so a when over it needs only these two branches.
 */
package com.lorrafen.ads.mediator.mopub.interstitial

import com.lorrafen.ads.controller.interstitial.Interstitial

import java.util.Locale

internal sealed class InterstitialProviderResult {

    class Success(val interstitial: Interstitial) : InterstitialProviderResult() {
        override fun toString(): String {
            // Locale.ROOT keeps the uppercased network name the same whatever the device language.
            return "Success: ${interstitial.impressionData.network.value.uppercase(Locale.ROOT)}"
        }
    }

    class Fail(val error: String) : InterstitialProviderResult() {
        override fun toString(): String {
            return "Fail: $error"
        }
    }

}
