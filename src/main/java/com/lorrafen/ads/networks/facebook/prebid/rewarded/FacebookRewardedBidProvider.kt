/*
 * Feeds rewarded bidding with the wrapper's rewarded pre-bid settings, passing wrapper and context
 * up to the shared base provider.
 */
package com.lorrafen.ads.networks.facebook.prebid.rewarded

import android.content.Context
import com.lorrafen.ads.networks.facebook.FacebookWrapper
import com.lorrafen.ads.networks.facebook.prebid.BaseFacebookBidProvider
import com.lorrafen.ads.networks.facebook.prebid.config.FacebookPreBidConfig

internal class FacebookRewardedBidProvider(

    context: Context,
    private val facebookWrapper: FacebookWrapper

) : BaseFacebookBidProvider(
    facebookWrapper,
    context
) {

    /**
     * Re-read from the wrapper on every access instead of being cached here.
     */
    override val config: FacebookPreBidConfig
        get() = facebookWrapper.config.preBidRewardedConfig
}
