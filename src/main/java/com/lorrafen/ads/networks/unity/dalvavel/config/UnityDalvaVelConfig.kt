/*
 * Extends the shared network config with Unity placement ids sorted by their Double keys.
 */
package com.lorrafen.ads.networks.unity.dalvavel.config

import com.lorrafen.ads.networks.config.AdNetworkDalvaVelConfig
import java.util.SortedMap

interface UnityDalvaVelConfig : AdNetworkDalvaVelConfig {
    val placements: SortedMap<Double, String>
}
