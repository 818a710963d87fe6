/*
 * Immutable data-class implementation of CriteoConfig, giving value equality, copy and toString
 * over all five fields.
 */
package com.lorrafen.ads.networks.bidmachine.config

data class CriteoConfigImpl(
    override val isEnabled: Boolean,
    override val publisherId: String,
    override val bannerAdUnit: String,
    override val interStaticPortAdUnit: String,
    override val interStaticLandAdUnit: String
) : CriteoConfig
