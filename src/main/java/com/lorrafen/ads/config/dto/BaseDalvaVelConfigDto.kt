/*
 * Nullable fields shared by auction config DTOs, with an integer enabled flag.
 */
package com.lorrafen.ads.config.dto

interface BaseDalvaVelConfigDto {

    val isEnabled: Int?

    val auctionTimeoutMillis: Long?

    val minPrice: Double?

    val priceFloorStep: Double?

    val networks: Set<String>?
}
