package com.lorrafen.ads.networks

import com.lorrafen.ads.networks.config.AdNetworkConfig

/**
 * Generic so each network wrapper holds its own typed config.
 */
interface AdNetworkWrapper<Config : AdNetworkConfig> {

    /**
     * Is provider initialized via current config
     */
    val isInitialized: Boolean

    /**
     * Actual provider config
     */
    var config: Config
}
