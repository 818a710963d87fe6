/*
 * Sealed outcome of an interstitial load: Success wraps the loaded ad and prints its network value
 * upper-cased with Locale.ROOT, so output does not vary by device locale; Fail carries an error
 * string.
 */
package com.lorrafen.ads.networks.mopub.mediator.interstitial

import com.lorrafen.ads.controller.interstitial.Interstitial

import java.util.Locale

sealed class InterstitialProviderResult {

    class Success(
        val interstitial: Interstitial
    ) : InterstitialProviderResult() {
        override fun toString(): String {
            return "Success: ${interstitial.impressionData.network.value.uppercase(Locale.ROOT)}"
        }
    }

    class Fail(
        val error: String
    ) : InterstitialProviderResult() {
        override fun toString(): String {
            return "Fail: $error"
        }
    }
}
