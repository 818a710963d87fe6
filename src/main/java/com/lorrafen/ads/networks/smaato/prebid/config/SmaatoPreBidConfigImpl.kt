/*
 * Data-class holder for SmaatoPreBidConfig, giving value equality and copy.
 */
package com.lorrafen.ads.networks.smaato.prebid.config

data class SmaatoPreBidConfigImpl(
    override val isEnabled: Boolean,
    override val adSpaceId: String
) : SmaatoPreBidConfig
