/*
 * Declares a network config that adds a map of ad unit IDs ordered by a Double key.
 */
package com.lorrafen.ads.networks.admob.dalvavel.config

import com.lorrafen.ads.networks.config.AdNetworkDalvaVelConfig

import java.util.SortedMap

interface RalneLiaConfig : AdNetworkDalvaVelConfig {
    val adUnitIds: SortedMap<Double, String>
}
