/*
 * Models one adapter's bid outcome, either a Success carrying the loaded ad with its price and
 * priority or a Fail with a message string, and both name the ad network.
 */
package com.lorrafen.ads.dalvavel

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.controller.banner.Banner
import com.lorrafen.ads.controller.interstitial.Interstitial
import com.lorrafen.ads.controller.nativead.NativeAd
import com.lorrafen.ads.controller.rewarded.Rewarded

sealed class DalvaVelRequestResult<out AdT : Any> {

    abstract val adNetwork: AdNetwork

    data class Success<AdT : Any>(
        override val adNetwork: AdNetwork,
        val price: Double,
        val priority: Int,
        val ad: AdT
    ) : DalvaVelRequestResult<AdT>() {
        fun destroy() {
            // Only the four listed ad types get destroyed; any other ad type falls through the
            // when and nothing happens.
            when (val loadedAd = ad) {
                is Banner -> loadedAd.destroy()
                is Interstitial -> loadedAd.destroy()
                is Rewarded -> loadedAd.destroy()
                is NativeAd -> loadedAd.destroy()
            }
        }
    }


    /**
     * Typed as Nothing, so through covariance one Fail fits any DalvaVelRequestResult.
     */
    data class Fail(
        override val adNetwork: AdNetwork,
        val error: String
    ) : DalvaVelRequestResult<Nothing>()
}
