/*
 * Binds the shared Amazon bid provider to the banner section of the wrapper's config. That section
 * is re-read on every access, so config changes take effect without a new provider.
 */
package com.lorrafen.ads.networks.amazon.prebid.banner

import android.content.Context
import com.lorrafen.ads.networks.amazon.AmazonWrapper
import com.lorrafen.ads.networks.amazon.prebid.BaseAmazonBidProvider
import com.lorrafen.ads.networks.amazon.prebid.config.AmazonPreBidConfig

internal class AmazonBannerBidProvider(
    context: Context,
    private val amazonWrapper: AmazonWrapper
) : BaseAmazonBidProvider(
    amazonWrapper = amazonWrapper,
    context = context
) {

    override val config: AmazonPreBidConfig
        get() = amazonWrapper.config.preBidBannerConfig
}
