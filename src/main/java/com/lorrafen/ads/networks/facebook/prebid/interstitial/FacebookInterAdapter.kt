/*
 * Binds the interstitial ad type to BiddingKit's fixed interstitial format, unlike banners, which
 * pick a format per device.
 */
package com.lorrafen.ads.networks.facebook.prebid.interstitial

import com.lorrafen.ads.AdType
import com.lorrafen.ads.networks.facebook.prebid.BaseFacebookBidAdapter
import com.facebook.biddingkit.gen.FacebookAdBidFormat

internal class FacebookInterAdapter(

    provider: FacebookInterstitialBidProvider

) : BaseFacebookBidAdapter(
    AdType.INTERSTITIAL,
    FacebookAdBidFormat.INTERSTITIAL,
    provider
)
