package com.lorrafen.ads.dalvavel.config

/**
 * Exposes auction settings: enable flag, timeout in milliseconds, minimum price and floor step.
 */
interface DalvaVelConfig {
    val isEnabled: Boolean
    val auctionTimeoutMillis: Long
    val minPrice: Double
    val priceFloorStep: Double
}
