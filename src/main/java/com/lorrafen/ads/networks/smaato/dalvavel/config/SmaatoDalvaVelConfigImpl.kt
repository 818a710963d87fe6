/*
 * Holds a Smaato config as a data class, so equality, hashCode and copy are built from its three
 * values, including the map's contents.
 */
package com.lorrafen.ads.networks.smaato.dalvavel.config

import com.lorrafen.ads.networks.config.AdNetworkAuctionConfig

import java.util.NavigableMap

internal data class SmaatoDalvaVelConfigImpl(
    override val isEnabled: Boolean,
    override val adSpaceIds: NavigableMap<Double, String>,
    override val auctionConfig: AdNetworkAuctionConfig
) : SmaatoDalvaVelConfig
