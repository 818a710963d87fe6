/*
 * Outcome of an auction: the winning ad or an AuctionErrorCode string. Because AdT is covariant,
 * Fail, typed with Nothing, fits any AuctionResult.
 */
package com.lorrafen.ads.dalvavel.auction

import com.lorrafen.ads.controller.banner.Banner
import com.lorrafen.ads.controller.interstitial.Interstitial
import com.lorrafen.ads.controller.nativead.NativeAdExt
import com.lorrafen.ads.controller.rewarded.Rewarded
import java.util.Locale

sealed class AuctionResult<out AdT : Any> {

    data class Success<AdT : Any>(val ad: AdT) : AuctionResult<AdT>() {

        override fun toString(): String = "Success: $adNetwork"

        /**
         * Network name uppercased with Locale.ROOT; null Interstitial or Rewarded impression data,
         * or any other ad class, gives UNKNOWN.
         */
        private val adNetwork: String
            get() = when (ad) {
                is Banner -> ad.impressionData.network.networkName.uppercase(Locale.ROOT)
                is Interstitial -> ad.impressionData?.network?.networkName?.uppercase(Locale.ROOT) ?: "UNKNOWN"
                is Rewarded -> ad.impressionData?.network?.networkName?.uppercase(Locale.ROOT) ?: "UNKNOWN"
                is NativeAdExt -> ad.impressionData.network.networkName.uppercase(Locale.ROOT)
                else -> "UNKNOWN"
            }
    }

    data class Fail(val error: String) : AuctionResult<Nothing>() {

        override fun toString(): String = "Fail(error=$error)"
    }
}
