/*
 * Adds a per-ad-type pre-bid enable check to BidMachineWrapper.
 */
package com.lorrafen.ads.networks.bidmachine

internal interface BidMachinePreBid : BidMachineWrapper {
    fun isEnabled(adType: String): Boolean
}
