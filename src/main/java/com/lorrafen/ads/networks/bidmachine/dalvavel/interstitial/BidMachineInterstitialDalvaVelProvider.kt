/*
 * Interstitial BidMachine provider that reuses BaseBidMachineDalvaVelProvider and only chooses the
 * interstitial section of the wrapper's config.
 */
package com.lorrafen.ads.networks.bidmachine.dalvavel.interstitial

import com.lorrafen.ads.networks.bidmachine.BidMachineWrapper
import com.lorrafen.ads.networks.bidmachine.dalvavel.BaseBidMachineDalvaVelProvider
import com.lorrafen.ads.networks.bidmachine.dalvavel.config.BidMachineDalvaVelConfig

internal class BidMachineInterstitialDalvaVelProvider(
    private val bidMachineWrapper: BidMachineWrapper
) : BaseBidMachineDalvaVelProvider(bidMachineWrapper) {

    /**
     * The getter reads the wrapper's config on each access, so it reflects whatever config the
     * wrapper holds at that moment.
     */
    override val dalvaVelConfig: BidMachineDalvaVelConfig
        get() = bidMachineWrapper.config.dalvaVelInterstitialConfig
}
