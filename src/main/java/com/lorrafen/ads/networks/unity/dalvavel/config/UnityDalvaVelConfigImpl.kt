package com.lorrafen.ads.networks.unity.dalvavel.config

import com.lorrafen.ads.networks.config.AdNetworkAuctionConfig
import java.util.SortedMap

/**
 * Unity DalvaVel config implementation.
 */
internal data class UnityDalvaVelConfigImpl(
    override val isEnabled: Boolean,
    override val placements: SortedMap<Double, String>,
    override val auctionConfig: AdNetworkAuctionConfig
) : UnityDalvaVelConfig
