/*
 * Exposes whether a BidMachine pre-bid format is enabled.
 */
package com.lorrafen.ads.networks.bidmachine.prebid.config

interface BidMachinePreBidConfig {

    val isEnabled: Boolean
}
