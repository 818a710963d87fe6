/*
 * Internal data-class implementation of AdColonyBmConfig, giving value equality and copy over its
 * four fields.
 */
package com.lorrafen.ads.networks.bidmachine.config

internal data class AdColonyBmConfigImpl(
    override val isEnabled: Boolean,
    override val appId: String,
    override val interstitialZoneId: String,
    override val rewardedZoneId: String
) : AdColonyBmConfig
