/*
 * Supplies bids for rewarded slots by reusing BaseAmazonBidProvider, pointed at the rewarded
 * pre-bid settings.
 */
package com.lorrafen.ads.networks.amazon.prebid.rewarded

import android.content.Context
import com.lorrafen.ads.networks.amazon.AmazonWrapper
import com.lorrafen.ads.networks.amazon.prebid.BaseAmazonBidProvider
import com.lorrafen.ads.networks.amazon.prebid.config.AmazonPreBidConfig

internal class AmazonRewardedBidProvider(
    context: Context,
    private val amazonWrapper: AmazonWrapper
) : BaseAmazonBidProvider(amazonWrapper, context) {

    /**
     * Read from the wrapper on every access rather than stored, so it reflects whatever config the
     * wrapper holds at that moment.
     */
    override val config: AmazonPreBidConfig
        get() = amazonWrapper.config.preBidRewardedConfig
}
