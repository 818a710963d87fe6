/*
 * Nullable pre-bid settings: an enabled flag, network names, first-attempt timeout and toggle, and
 * a default minimum price plus prices keyed by network.
 */
package com.lorrafen.ads.config.dto

interface BasePreBidConfigDto {

    val isEnabled: Int?

    val networks: Set<String>?

    val firstAttemptTimeout: Long?

    val firstAttemptEnabled: Int?

    val defaultMinPrice: Float?

    val minPriceByNetwork: Map<String, Float>?
}
