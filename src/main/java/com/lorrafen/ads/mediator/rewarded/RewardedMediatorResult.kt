package com.lorrafen.ads.mediator.rewarded

import com.lorrafen.ads.controller.rewarded.Rewarded

import java.util.Locale

/**
 * Sealed, so a when over Success and Fail is exhaustive.
 */
sealed class RewardedMediatorResult {

    /**
     * Keeps the data of success loading
     */
    class Success(
        val rewarded: Rewarded
    ) : RewardedMediatorResult() {
        /**
         * Locale.ROOT keeps the uppercase network name the same on every device, e.g. Turkish "i"
         * stays "I".
         */
        override fun toString(): String =
            "Success: ${rewarded.impressionData?.network?.networkName?.uppercase(Locale.ROOT)}"
    }

    /**
     * Keeps the error if loading was unsuccessful
     */
    class Fail(
        val error: String
    ) : RewardedMediatorResult() {
        override fun toString(): String {
            return "Fail: $error"
        }
    }

}
