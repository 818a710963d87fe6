package com.lorrafen.ads.config

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType

/**
 * Top-level ad network config.
 */
interface AdNetworkConfig {

    /** Ad network identifier. */
    val adNetwork: AdNetwork

    /** Checks either ad network is enabled for the given [AdType] and [AdProvider]. */
    fun isEnabled(adType: AdType, adProvider: AdProvider): Boolean

}
