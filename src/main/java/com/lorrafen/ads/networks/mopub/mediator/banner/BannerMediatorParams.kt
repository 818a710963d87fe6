/*
 * Input to a banner load: an optional bid and the placement name.
 */
package com.lorrafen.ads.networks.mopub.mediator.banner

import com.lorrafen.ads.bid.Bid

data class BannerMediatorParams(
    val bid: Bid?,
    val placement: String
)
