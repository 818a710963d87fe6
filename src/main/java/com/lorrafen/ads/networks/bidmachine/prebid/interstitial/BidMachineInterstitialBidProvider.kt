/*
 * Supplies the interstitial prebid settings. config is a getter, so each read returns the
 * wrapper's current preBidInterstitialConfig rather than a value captured at construction.
 */
package com.lorrafen.ads.networks.bidmachine.prebid.interstitial

import android.content.Context
import com.lorrafen.ads.networks.bidmachine.BidMachineWrapper
import com.lorrafen.ads.networks.bidmachine.prebid.BaseBidMachineBidProvider
import com.lorrafen.ads.networks.bidmachine.prebid.config.BidMachinePreBidConfig

internal class BidMachineInterstitialBidProvider(
    context: Context,
    private val bidMachineWrapper: BidMachineWrapper
) : BaseBidMachineBidProvider(bidMachineWrapper, context) {

    override val config: BidMachinePreBidConfig
        get() = bidMachineWrapper.config.preBidInterstitialConfig
}
