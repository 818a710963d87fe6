/*
 * Declares what callers use from a banner manager: attaching and detaching a banner container, and
 * starting an Auction<Banner> for one impression and placement, with an optional price.
 */
package com.lorrafen.ads.dalvavel.banner

import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.controller.banner.Banner
import com.lorrafen.ads.controller.banner.BannerContainer
import com.lorrafen.ads.dalvavel.DalvaVelManager
import com.lorrafen.ads.dalvavel.auction.Auction

internal interface BannerDalvaVelManager : DalvaVelManager {
    fun register(bannerContainer: BannerContainer)
    fun unregister()
    fun load(impressionId: ImpressionId, placement: String, price: Double?): Auction<Banner>
}
