/*
 * Holds a rewarded load outcome: Success carries the ad, Fail carries an error text, and each
 * prints a short log form.
 */
package com.lorrafen.ads.mediator.mopub.rewarded

import com.lorrafen.ads.controller.rewarded.Rewarded

import java.util.Locale

internal sealed class RewardedProviderResult {
    class Success(
        val rewarded: Rewarded
    ) : RewardedProviderResult() {
        override fun toString(): String {
            // Locale.ROOT keeps the uppercased network name the same on every device locale.
            return "Success: ${rewarded.impressionData.network.value.uppercase(Locale.ROOT)}"
        }
    }

    class Fail(
        val error: String
    ) : RewardedProviderResult() {
        override fun toString(): String {
            return "Fail: $error"
        }
    }
}
