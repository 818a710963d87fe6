package com.lorrafen.ads.networks.config

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType

/**
 * Ad network configuration
 */
interface AdNetworkConfig {

    /**
     * Identifier for ad network
     */
    val adNetwork: AdNetwork

    /**
     * Enablement depends on both the ad type and the ad provider.
     */
    fun isEnabled(adType: AdType, adProvider: AdProvider): Boolean


}
