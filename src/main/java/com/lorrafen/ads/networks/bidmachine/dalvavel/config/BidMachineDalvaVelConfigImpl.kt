package com.lorrafen.ads.networks.bidmachine.dalvavel.config

import com.lorrafen.ads.networks.config.AdNetworkAuctionConfig

/**
 * BidMachine dalvavel config implementation.
 *
 * @param isEnabled True to allow dalvavel for specific ad type
 * @param auctionConfig Post bid auction settings.
 */
internal data class BidMachineDalvaVelConfigImpl(
    override val isEnabled: Boolean,
    override val auctionConfig: AdNetworkAuctionConfig
) : BidMachineDalvaVelConfig
