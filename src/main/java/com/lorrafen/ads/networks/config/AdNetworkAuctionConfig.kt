/*
 * Declares the priority and step values a network exposes for auctions.
 */
package com.lorrafen.ads.networks.config

interface AdNetworkAuctionConfig {

    val priority: Int
    val step: Double
}
