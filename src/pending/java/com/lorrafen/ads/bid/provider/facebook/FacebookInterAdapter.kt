package com.lorrafen.ads.bid.provider.facebook

import com.facebook.biddingkit.gen.FacebookAdBidFormat

/**
 * Interstitial variant of FacebookVideoAdapter that requests INTERSTITIAL bids and takes both its
 * placement and its ad group name from the provider's "interstitial" placement on every access.
 */
internal class FacebookInterAdapter(provider: FacebookBidProvider) :
    FacebookVideoAdapter("interstitial", provider) {

    override val adGroupName: String
        get() = provider.getPlacement("interstitial")

    override val placement: String
        get() = provider.getPlacement("interstitial")

    override val adFormat: FacebookAdBidFormat
        get() = FacebookAdBidFormat.INTERSTITIAL
}
