package com.lorrafen.ads.bid.provider.facebook

import com.facebook.biddingkit.gen.FacebookAdBidFormat

/**
 * Rewarded variant of FacebookVideoAdapter that requests REWARDED_VIDEO bids and takes both its
 * placement and its ad group name from the provider's "rewarded" placement on every access.
 */
internal class FacebookRewardedAdapter(provider: FacebookBidProvider) :
    FacebookVideoAdapter("rewarded", provider) {

    override val adGroupName: String
        get() = provider.getPlacement("rewarded")

    override val placement: String
        get() = provider.getPlacement("rewarded")

    override val adFormat: FacebookAdBidFormat
        get() = FacebookAdBidFormat.REWARDED_VIDEO
}
