/*
 * Immutable holder of the Facebook pre-bid flags and placement ids, fixed at construction.
 */
package com.lorrafen.ads.networks.facebook.config

internal data class FacebookPreBidConfigImpl(
    override val isInterstitialEnabled: Boolean,
    override val interPlacement: String,
    override val isRewardedEnabled: Boolean,
    override val rewardedPlacement: String,
) : FacebookPreBidConfig
