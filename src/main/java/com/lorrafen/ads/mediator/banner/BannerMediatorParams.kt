/*
 * Inputs for one banner load: an optional bid plus placement name.
 */
package com.lorrafen.ads.mediator.banner

import com.lorrafen.ads.bid.Bid

data class BannerMediatorParams(
    val bid: Bid?,
    val placement: String
)
