/*
 * Holds the type, optional bid and placement for one native-ad load.
 */
package com.lorrafen.ads.networks.mopub.mediator.nativead

import com.lorrafen.ads.bid.Bid

internal data class NativeAdMediatorParams(
    val type: Int,
    val bid: Bid?,
    val placement: String
)
