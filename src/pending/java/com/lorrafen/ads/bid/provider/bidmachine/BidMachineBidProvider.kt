/*
 * Gives the base provider BidMachine's name, ad group and ad unit, and hands the initialized and
 * enabled checks straight to BidMachinePreBid. It also exposes the price-floor keyword key that
 * the adapters pass to BidPriceConverter.
 */
package com.lorrafen.ads.bid.provider.bidmachine

import android.content.Context
import com.lorrafen.ads.bid.provider.BaseBidProvider
import com.lorrafen.ads.networks.bidmachine.BidMachinePreBid

private const val AD_GROUP_NAME: String = "BidMachine PreBid"
private const val AD_UNIT_NAME: String = "BidMachine PreBid"

private const val KEY_PRICE_FLOOR: String = "bm_pf"

internal class BidMachineBidProvider(
        private val bidMachinePreBid: BidMachinePreBid,
        val context: Context
) : BaseBidProvider(context,
        "bidmachine",
        AD_GROUP_NAME,
        AD_UNIT_NAME
) {

    /**
     * Each adapter reads this key, bm_pf, when turning keywords into a price range.
     */
    val pfKey: String = KEY_PRICE_FLOOR

    override fun isInitialized(): Boolean {
        return bidMachinePreBid.isInitialized()
    }

    override fun isEnabled(adType: String): Boolean {
        return bidMachinePreBid.isEnabled(adType)
    }
}
