/*
 * Binds the banner ad type to a BiddingKit banner format chosen from the provider's context.
 */
package com.lorrafen.ads.networks.facebook.prebid.banner

import com.lorrafen.ads.AdType
import com.lorrafen.ads.networks.facebook.prebid.BaseFacebookBidAdapter

internal class FacebookBannerAdapter(

    provider: FacebookBannerBidProvider

) : BaseFacebookBidAdapter(
    AdType.BANNER,
    provider.getBannerAdFormat(),
    provider
)
