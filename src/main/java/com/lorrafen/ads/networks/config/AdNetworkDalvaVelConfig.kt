/*
 * Pairs a network's auction config with a single enabled flag.
 */
package com.lorrafen.ads.networks.config

interface AdNetworkDalvaVelConfig {

    val auctionConfig: AdNetworkAuctionConfig

    val isEnabled: Boolean


}
