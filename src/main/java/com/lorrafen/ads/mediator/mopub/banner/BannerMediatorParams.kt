package com.lorrafen.ads.mediator.mopub.banner

import com.lorrafen.ads.bid.Bid

/**
 * Optional params provided for the loading banner.
 */
data class BannerMediatorParams(
    val bid: Bid?,
    val placement: String
)
