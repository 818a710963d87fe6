/*
 * Rewarded video adapter: binds the shared Amazon video adapter base to AdType.REWARDED and the
 * rewarded bid provider.
 */
package com.lorrafen.ads.networks.amazon.prebid.rewarded

import com.lorrafen.ads.AdType
import com.lorrafen.ads.networks.amazon.prebid.BaseAmazonVideoAdapter

internal class AmazonRewardedAdapter(provider: AmazonRewardedBidProvider) :
    BaseAmazonVideoAdapter(AdType.REWARDED, provider)
