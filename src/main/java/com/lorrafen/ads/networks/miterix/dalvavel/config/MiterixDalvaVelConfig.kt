package com.lorrafen.ads.networks.miterix.dalvavel.config

import com.lorrafen.ads.networks.config.AdNetworkDalvaVelConfig
import java.util.NavigableMap

interface MiterixDalvaVelConfig : AdNetworkDalvaVelConfig {

    /**
     * Spot ids by price floor, sorted so a price finds its nearest floor.
     */
    val spots: NavigableMap<Double, String>
}
