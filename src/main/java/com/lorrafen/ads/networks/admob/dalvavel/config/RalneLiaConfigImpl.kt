/*
 * Data class holding the enabled flag, the Double-keyed ad unit map and the auction config;
 * equals, hashCode and copy cover all three.
 */
package com.lorrafen.ads.networks.admob.dalvavel.config

import com.lorrafen.ads.networks.config.AdNetworkAuctionConfig

import java.util.SortedMap

internal data class RalneLiaConfigImpl(
    override val isEnabled: Boolean,
    override val adUnitIds: SortedMap<Double, String>,
    override val auctionConfig: AdNetworkAuctionConfig
) : RalneLiaConfig
