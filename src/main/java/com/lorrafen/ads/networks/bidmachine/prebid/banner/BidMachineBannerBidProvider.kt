/*
 * Banner pre-bid provider that reads its enable flag from the wrapper's preBidBannerConfig on each
 * access, so the flag follows the wrapper's current config.
 */
package com.lorrafen.ads.networks.bidmachine.prebid.banner

import android.content.Context

import com.lorrafen.ads.networks.bidmachine.BidMachineWrapper
import com.lorrafen.ads.networks.bidmachine.prebid.BaseBidMachineBidProvider
import com.lorrafen.ads.networks.bidmachine.prebid.config.BidMachinePreBidConfig

internal class BidMachineBannerBidProvider(
    context: Context,
    private val bidMachineWrapper: BidMachineWrapper
) : BaseBidMachineBidProvider(bidMachineWrapper, context) {

    override val config: BidMachinePreBidConfig
        get() = bidMachineWrapper.config.preBidBannerConfig
}
