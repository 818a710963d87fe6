/*
 * Internal data-class implementation of CriteoBmConfig, whose value equality and copy cover all
 * five constructor values.
 */
package com.lorrafen.ads.networks.bidmachine.config

internal data class CriteoBmConfigImpl(
    override val isEnabled: Boolean,
    override val publisherId: String,
    override val bannerAdUnit: String,
    override val interStaticPortAdUnit: String,
    override val interStaticLandAdUnit: String
) : CriteoBmConfig
