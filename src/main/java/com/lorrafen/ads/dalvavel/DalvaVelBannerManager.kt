/*
 * Banner side of the manager: starts one auction per request and passes a banner container to all
 * banner adapters or clears it. A null price makes the implementation fall back to the configured
 * minimum price.
 */
package com.lorrafen.ads.dalvavel

import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.controller.banner.Banner
import com.lorrafen.ads.controller.banner.BannerContainerImpl
import com.lorrafen.ads.dalvavel.auction.Auction

internal interface DalvaVelBannerManager : DalvaVelManager {
    fun loadBanner(impressionId: ImpressionId, placement: String, price: Double?): Auction<Banner>
    fun register(bannerContainer: BannerContainerImpl)
    fun unregister()
}
