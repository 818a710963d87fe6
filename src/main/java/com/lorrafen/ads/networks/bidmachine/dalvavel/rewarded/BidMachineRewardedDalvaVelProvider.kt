/*
 * Supplies the BidMachine base provider with the rewarded-specific configuration, which it reads
 * from the wrapper's current config each time it is accessed.
 */
package com.lorrafen.ads.networks.bidmachine.dalvavel.rewarded

import com.lorrafen.ads.networks.bidmachine.BidMachineWrapper
import com.lorrafen.ads.networks.bidmachine.dalvavel.BaseBidMachineDalvaVelProvider
import com.lorrafen.ads.networks.bidmachine.dalvavel.config.BidMachineDalvaVelConfig

internal class BidMachineRewardedDalvaVelProvider(
    private val bidMachineWrapper: BidMachineWrapper
) : BaseBidMachineDalvaVelProvider(bidMachineWrapper) {

    /**
     * A custom getter with no backing field, so the config is read fresh from the wrapper on each
     * access.
     */
    override val dalvaVelConfig: BidMachineDalvaVelConfig
        get() = bidMachineWrapper.config.dalvaVelRewardedConfig
}
