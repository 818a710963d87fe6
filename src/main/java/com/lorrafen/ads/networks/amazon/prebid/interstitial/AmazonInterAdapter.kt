/*
 * Interstitial video adapter: binds the shared Amazon video adapter base to AdType.INTERSTITIAL
 * and the interstitial bid provider.
 */
package com.lorrafen.ads.networks.amazon.prebid.interstitial

import com.lorrafen.ads.AdType
import com.lorrafen.ads.networks.amazon.prebid.BaseAmazonVideoAdapter

internal class AmazonInterAdapter(provider: AmazonInterstitialBidProvider) :
    BaseAmazonVideoAdapter(AdType.INTERSTITIAL, provider)
