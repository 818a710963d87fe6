/*
 * Inputs for one native ad load: type code, optional bid, placement.
 */
package com.lorrafen.ads.mediator.native_

import com.lorrafen.ads.bid.Bid

data class NativeAdMediatorParams(
    val type: Int,
    val bid: Bid?,
    val placement: String
)
