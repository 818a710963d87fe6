package com.lorrafen.ads.controller.openad

import java.util.Locale

/**
 * Result for attempt to load ad
 */
sealed class OpenAdProviderResult {

    /**
     * Result returned on ad load success.
     */
    data class Success(val openAd: OpenAd) : OpenAdProviderResult() {
        override fun toString(): String {
            // Locale.ROOT keeps the upper-cased network name independent of the device locale.
            return "Success: ${openAd.adNetwork.value.uppercase(Locale.ROOT)}"
        }
    }

    /**
     * Result returned on ad load fail.
     */
    data class Fail(val error: String) : OpenAdProviderResult() {
        override fun toString(): String {
            return "Fail: $error"
        }
    }
}
