/*
 * Base for BidMachine pre-bid providers: it registers with BaseBidProvider under the BIDMACHINE
 * network with fixed unit and group names, reports initialization from the shared
 * BidMachineWrapper, and leaves the enable switch to each subclass's config.
 */
package com.lorrafen.ads.networks.bidmachine.prebid

import android.content.Context

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.bid.provider.BaseBidProvider
import com.lorrafen.ads.networks.bidmachine.BidMachineWrapper
import com.lorrafen.ads.networks.bidmachine.prebid.config.BidMachinePreBidConfig

private const val AD_UNIT_NAME = "BidMachine PreBid"
private const val AD_GROUP_NAME = "BidMachine PreBid"

private const val KEY_PRICE_FLOOR = "bm_pf"

internal abstract class BaseBidMachineBidProvider(
    private val bidMachineWrapper: BidMachineWrapper,
    val context: Context
) : BaseBidProvider(
    context,
    AdNetwork.BIDMACHINE,
    AD_UNIT_NAME,
    AD_GROUP_NAME
) {

    /**
     * The banner adapter passes this key to BidPriceConverter when turning the keyword string into
     * a price range.
     */
    val pfKey: String = KEY_PRICE_FLOOR

    override val isInitialized: Boolean
        get() = bidMachineWrapper.isInitialized

    override val isEnabled: Boolean
        get() = config.isEnabled

    protected abstract val config: BidMachinePreBidConfig
}
