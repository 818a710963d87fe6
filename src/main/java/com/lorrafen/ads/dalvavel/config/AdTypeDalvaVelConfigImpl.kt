package com.lorrafen.ads.dalvavel.config

/**
 * Internal config to control one ad type.
 */
internal data class AdTypeDalvaVelConfigImpl(
    override val isEnabled: Boolean,
    override val auctionTimeoutMillis: Long,
    override val minPrice: Double,
    override val priceFloorStep: Double
) : AdTypeDalvaVelConfig
