/*
 * Models a load outcome as either a loaded rewarded ad or a failure message; toString gives a
 * short log form, naming the ad network in upper case for a success.
 */
package com.lorrafen.ads.networks.mopub.mediator.rewarded

import com.lorrafen.ads.controller.rewarded.Rewarded

import java.util.Locale

sealed class RewardedProviderResult {

    class Success(val rewarded: Rewarded) : RewardedProviderResult() {
        override fun toString(): String {
            return "Success: ${rewarded.impressionData.network.value.uppercase(Locale.ROOT)}"
        }
    }

    class Fail(val error: String) : RewardedProviderResult() {
        override fun toString(): String {
            return "Fail: $error"
        }
    }
}
