package com.lorrafen.ads.dalvavel.config

/**
 * Immutable data class, so changing any setting means replacing the whole config instance.
 */
internal data class DalvaVelConfigImpl(
    override val isEnabled: Boolean,
    override val auctionTimeoutMillis: Long,
    override val minPrice: Double,
    override val priceFloorStep: Double
) : DalvaVelConfig
