/*
 * Immutable value holder that supplies the three format flags through its constructor.
 */
package com.lorrafen.ads.networks.bidmachine.config

internal data class BidMachineDalvaVelConfigImpl(
    override val isBannerEnabled: Boolean,
    override val isInterstitialEnabled: Boolean,
    override val isRewardedEnabled: Boolean
) : BidMachineDalvaVelConfig
