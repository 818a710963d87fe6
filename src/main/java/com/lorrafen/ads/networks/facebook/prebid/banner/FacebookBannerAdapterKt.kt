/*
 * Chooses the banner bid format: BANNER_HEIGHT_90 when the provider's context reports a tablet,
 * otherwise BANNER_HEIGHT_50.
 */
package com.lorrafen.ads.networks.facebook.prebid.banner

import com.lorrafen.extensions.isTablet
import com.facebook.biddingkit.gen.FacebookAdBidFormat

internal fun FacebookBannerBidProvider.getBannerAdFormat(): FacebookAdBidFormat {
    return if (context.isTablet()) {
        FacebookAdBidFormat.BANNER_HEIGHT_90
    } else {
        FacebookAdBidFormat.BANNER_HEIGHT_50
    }
}
