/*
 * Feeds interstitial bidding with the wrapper's interstitial pre-bid settings, passing wrapper and
 * context up to the shared base provider.
 */
package com.lorrafen.ads.networks.facebook.prebid.interstitial

import android.content.Context
import com.lorrafen.ads.networks.facebook.FacebookWrapper
import com.lorrafen.ads.networks.facebook.prebid.BaseFacebookBidProvider
import com.lorrafen.ads.networks.facebook.prebid.config.FacebookPreBidConfig

internal class FacebookInterstitialBidProvider(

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
        get() = facebookWrapper.config.preBidInterstitialConfig
}
