/*
 * Supplies the rewarded prebid settings. Because config is a getter, every read fetches the
 * wrapper's current preBidRewardedConfig instead of one fixed at construction.
 */
package com.lorrafen.ads.networks.bidmachine.prebid.rewarded

import android.content.Context
import com.lorrafen.ads.networks.bidmachine.BidMachineWrapper
import com.lorrafen.ads.networks.bidmachine.prebid.BaseBidMachineBidProvider
import com.lorrafen.ads.networks.bidmachine.prebid.config.BidMachinePreBidConfig

internal class BidMachineRewardedBidProvider(
    context: Context,
    private val bidMachineWrapper: BidMachineWrapper
) : BaseBidMachineBidProvider(bidMachineWrapper, context) {

    override val config: BidMachinePreBidConfig
        get() = bidMachineWrapper.config.preBidRewardedConfig
}
