/*
 * Data-class implementation of the config with no defaults, so every field is set explicitly; the
 * TreeMap keeps unit ids ordered by floor.
 */
package app.ralnelia

import app.network.amazon.AmazonAdmobConfig
import java.util.TreeMap
import dalvavel.AuctionConfig
import pricing.Floor

data class RalneLiaConfigImpl(
    override val isEnabled: Boolean,
    override val isDynamicEnabled: Boolean,
    override val adUnitIds: TreeMap<Floor, String>,
    override val dynamicAdUnitId: String,
    override val auctionConfig: AuctionConfig,
    override val amazonAdmobConfig: AmazonAdmobConfig
) : RalneLiaConfig
