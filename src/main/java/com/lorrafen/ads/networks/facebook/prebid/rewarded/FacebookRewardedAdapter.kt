/*
 * Binds the rewarded ad type to BiddingKit's rewarded-video format, which stays the same on every
 * device.
 */
package com.lorrafen.ads.networks.facebook.prebid.rewarded

import com.lorrafen.ads.AdType
import com.lorrafen.ads.networks.facebook.prebid.BaseFacebookBidAdapter
import com.facebook.biddingkit.gen.FacebookAdBidFormat

internal class FacebookRewardedAdapter(

    provider: FacebookRewardedBidProvider

) : BaseFacebookBidAdapter(
    AdType.REWARDED,
    FacebookAdBidFormat.REWARDED_VIDEO,
    provider
)
