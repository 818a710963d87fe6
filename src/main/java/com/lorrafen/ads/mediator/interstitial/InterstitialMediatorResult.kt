/*
 * Outcome of an interstitial load: Success holds the ad and Fail holds a message. Both are plain
 * classes, so they compare by identity.
 */
package com.lorrafen.ads.mediator.interstitial

import com.lorrafen.ads.controller.interstitial.Interstitial
import java.util.Locale

sealed class InterstitialMediatorResult {

    class Success(val interstitial: Interstitial) :
        InterstitialMediatorResult() {
        override fun toString(): String {
            // Every link here is a safe call, so an ad with no impression data or no network
            // prints "Success: null".
            return "Success: ${interstitial.impressionData?.network?.networkName?.uppercase(Locale.ROOT)}"
        }
    }

    class Fail(val error: String) :
        InterstitialMediatorResult() {
        override fun toString(): String {
            return "Fail: $error"
        }
    }
}
