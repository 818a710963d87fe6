/*
 * Plain value holder implementing AmazonPreBidConfig, with equality derived from its two fields.
 */
package com.lorrafen.ads.networks.amazon.prebid.config

data class AmazonPreBidConfigImpl(
    override val isEnabled: Boolean,
    override val slotUuid: String
) : AmazonPreBidConfig
