/*
 * Data class holding step and priority. Equality compares both fields.
 */
package com.lorrafen.ads.networks.config

data class AdNetworkAuctionConfigImpl(
    override val step: Double,
    override val priority: Int
) : AdNetworkAuctionConfig
