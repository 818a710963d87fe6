/*
 * Holds the parsed Miterix post-bid settings and exposes them under the names the
 * MiterixDalvaVelConfig interface asks for.
 */
package com.lorrafen.ads.networks.miterix.dalvavel.config

import com.lorrafen.ads.networks.config.AdNetworkAuctionConfig
import java.util.NavigableMap

internal data class MiterixDalvaVelConfigImpl(
    override val isEnabled: Boolean,
    private val priceFactorSpots: NavigableMap<Double, String>,
    private val config: AdNetworkAuctionConfig
) : MiterixDalvaVelConfig {

    /**
     * Returns the held map itself, so a caller changing it changes this config.
     */
    override val spots: NavigableMap<Double, String>
        get() = priceFactorSpots

    override val auctionConfig: AdNetworkAuctionConfig
        get() = config
}
