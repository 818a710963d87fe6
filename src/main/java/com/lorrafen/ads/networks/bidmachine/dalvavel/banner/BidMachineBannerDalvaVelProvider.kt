/*
 * Supplies the banner-specific BidMachine config to the shared base provider. dalvaVelConfig reads
 * the wrapper's banner config on every access. config exposes that same object under the general
 * provider type.
 */
package com.lorrafen.ads.networks.bidmachine.dalvavel.banner

import com.lorrafen.ads.networks.bidmachine.BidMachineWrapper
import com.lorrafen.ads.networks.bidmachine.dalvavel.BaseBidMachineDalvaVelProvider
import com.lorrafen.ads.networks.bidmachine.dalvavel.config.BidMachineDalvaVelConfig
import com.lorrafen.ads.networks.config.AdNetworkDalvaVelConfig

internal class BidMachineBannerDalvaVelProvider(
    private val bidMachineWrapper: BidMachineWrapper
) : BaseBidMachineDalvaVelProvider(bidMachineWrapper) {
    /**
     * Throws ClassCastException if the banner post-bid config does not implement
     * AdNetworkDalvaVelConfig.
     */
    override val config: AdNetworkDalvaVelConfig
        get() = dalvaVelConfig as AdNetworkDalvaVelConfig
    /**
     * This is a getter rather than a stored value, so each access sees the wrapper's current
     * banner config.
     */
    override val dalvaVelConfig: BidMachineDalvaVelConfig
        get() = bidMachineWrapper.config.dalvaVelBannerConfig
}
