package com.lorrafen.ads.dalvavel.provider

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.networks.config.AdNetworkDalvaVelConfig

/**
 * Describes dalvavel requirements for provider.
 */
public interface DalvaVelProvider {

    /**
     * Provides ad network.
     */
    val adNetwork: AdNetwork

    /**
     * Provides config for post bid.
     */
    val config: AdNetworkDalvaVelConfig

    /**
     * Check if provider is enabled.
     */
    val isEnabled: Boolean

    /**
     * Check if provider is initialized.
     */
    val isInitialized: Boolean
}
