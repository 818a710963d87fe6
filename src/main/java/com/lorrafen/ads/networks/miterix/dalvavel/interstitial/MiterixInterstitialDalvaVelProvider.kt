/*
 * Gives the shared Miterix post-bid provider logic the interstitial section of the wrapper's
 * config, from which the adapter resolves a spot for each price.
 */
package com.lorrafen.ads.networks.miterix.dalvavel.interstitial

import com.lorrafen.ads.networks.miterix.MiterixWrapper
import com.lorrafen.ads.networks.miterix.dalvavel.BaseMiterixDalvaVelProvider
import com.lorrafen.ads.networks.miterix.dalvavel.config.MiterixDalvaVelConfig

/**
 * Miterix post-bid provider for interstitials.
 */
internal class MiterixInterstitialDalvaVelProvider(miterixWrapper: MiterixWrapper) :
    BaseMiterixDalvaVelProvider(miterixWrapper) {

    /**
     * Fetched from the wrapper on every read instead of being stored once.
     */
    override val config: MiterixDalvaVelConfig
        get() = miterixWrapper.config.dalvaVelInterstitialConfig
}
