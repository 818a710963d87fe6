/*
 * Extends the network config with adSpaceIds, a Double-keyed map kept in sorted key order.
 */
package com.lorrafen.ads.networks.smaato.dalvavel.config

import com.lorrafen.ads.networks.config.AdNetworkDalvaVelConfig

import java.util.NavigableMap

interface SmaatoDalvaVelConfig : AdNetworkDalvaVelConfig {
    val adSpaceIds: NavigableMap<Double, String>
}
