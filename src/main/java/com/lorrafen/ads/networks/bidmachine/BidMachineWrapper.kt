/*
 * Marks the BidMachine wrapper and exposes the seller id that the implementation passes at SDK
 * initialization.
 */
package com.lorrafen.ads.networks.bidmachine

import com.lorrafen.ads.networks.AdNetworkWrapper
import com.lorrafen.ads.networks.bidmachine.config.BidMachineConfig

internal interface BidMachineWrapper : AdNetworkWrapper<BidMachineConfig> {
    val sellerId: String
}
