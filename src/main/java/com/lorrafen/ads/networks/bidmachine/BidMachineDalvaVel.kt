/*
 * Adds a per-ad-type DalvaVel check on top of BidMachineWrapper.
 */
package com.lorrafen.ads.networks.bidmachine

internal interface BidMachineDalvaVel : BidMachineWrapper {
    fun isDalvaVelEnabled(adType: String): Boolean
}
