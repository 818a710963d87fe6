/*
 * Adapts a BidMachine wrapper to the DalvaVelProvider contract. Subclasses supply dalvaVelConfig,
 * and config and isEnabled read from it on each access. isInitialized and sellerId are forwarded
 * to the wrapper.
 */
package com.lorrafen.ads.networks.bidmachine.dalvavel

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.networks.bidmachine.BidMachineWrapper
import com.lorrafen.ads.networks.bidmachine.dalvavel.config.BidMachineDalvaVelConfig
import com.lorrafen.ads.dalvavel.provider.DalvaVelProvider
import com.lorrafen.ads.networks.config.AdNetworkDalvaVelConfig

internal abstract class BaseBidMachineDalvaVelProvider(
    private val bidMachineWrapper: BidMachineWrapper
) : DalvaVelProvider {
    abstract val dalvaVelConfig: BidMachineDalvaVelConfig
    /**
     * Exposes the BidMachine-specific config under the general type that the provider contract
     * expects.
     */
    override val config: AdNetworkDalvaVelConfig
        get() = dalvaVelConfig

    override val adNetwork: AdNetwork = AdNetwork.BIDMACHINE_DALVAVEL
    override val isEnabled: Boolean
        get() = dalvaVelConfig.isEnabled
    override val isInitialized: Boolean
        get() = bidMachineWrapper.isInitialized
    val sellerId: String
        get() = bidMachineWrapper.sellerId
}
