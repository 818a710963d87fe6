package com.lorrafen.ads.dalvavel.config

/**
 * Internal config to control one ad type.
 */
interface AdTypeDalvaVelConfig {

    /**
     * Is this post bid enabled?
     */
    val isEnabled: Boolean

    /**
     * The max period of time during which auction is performed
     */
    val auctionTimeoutMillis: Long

    /**
     * Minimum price.
     */
    val minPrice: Double

    /**
     * Price floor step; nothing here bounds its sign or size.
     */
    val priceFloorStep: Double
}
