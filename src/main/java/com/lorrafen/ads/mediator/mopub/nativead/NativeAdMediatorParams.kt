/*
 * Carries the ad type, optional bid and placement for one native load.
 */
package com.lorrafen.ads.mediator.mopub.nativead

import com.lorrafen.ads.bid.Bid

data class NativeAdMediatorParams(
    val type: Int,
    val bid: Bid?,
    val placement: String
)
