/*
 * Plain value holder for AdColony settings; data class equality and toString cover all four
 * fields.
 */
package com.lorrafen.ads.networks.adcolony.config

internal data class AdColonyConfigImpl(
    override val isEnabled: Boolean,
    override val appId: String,
    override val interstitialZoneId: String,
    override val rewardedZoneId: String,
) : AdColonyConfig
