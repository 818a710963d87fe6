/*
 * Banner-native config that adds a template and a smart flag to the shared ad unit fields. Dynamic
 * mode is off by default, and as a data class it compares by every property.
 */
package app.ralnelia

import app.network.amazon.AmazonAdmobConfig
import java.util.TreeMap
import dalvavel.AuctionConfig
import pricing.Floor
import template.AdTemplate

data class RalneLiaBannerNativeConfigImpl(
    override val adUnitIds: TreeMap<Floor, String>,
    override val dynamicAdUnitId: String = "",
    override val isEnabled: Boolean,
    override val isDynamicEnabled: Boolean = false,
    override val auctionConfig: AuctionConfig,
    val template: AdTemplate,
    val isSmart: Boolean,
    override val amazonAdmobConfig: AmazonAdmobConfig
) : RalneLiaConfig
