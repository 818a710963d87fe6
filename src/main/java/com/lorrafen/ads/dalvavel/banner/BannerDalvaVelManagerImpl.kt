/*
 * Turns a load request into an auction over the adapters supplied by the factory, reading its
 * timeout and minimum price from a config that can be reassigned at runtime. register and
 * unregister fan out to every adapter, so all adapters receive the same container and unregister
 * clears them together.
 */
package com.lorrafen.ads.dalvavel.banner

import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.controller.banner.Banner
import com.lorrafen.ads.controller.banner.BannerContainer
import com.lorrafen.ads.dalvavel.BaseDalvaVelManager
import com.lorrafen.ads.dalvavel.DalvaVelAdapterFactory
import com.lorrafen.ads.dalvavel.auction.Auction
import com.lorrafen.ads.dalvavel.auction.AuctionImpl
import com.lorrafen.ads.dalvavel.config.DalvaVelConfig

internal class BannerDalvaVelManagerImpl(
    adapterFactory: DalvaVelAdapterFactory<BannerDalvaVelAdapter>,
    override var config: DalvaVelConfig
) : BaseDalvaVelManager<BannerDalvaVelAdapter>(adapterFactory), BannerDalvaVelManager {

    override fun register(bannerContainer: BannerContainer) {
        adapterFactory.adapters.forEach {
            it.register(bannerContainer)
        }
    }

    override fun unregister() {
        adapterFactory.adapters.forEach {
            it.unregister()
        }
    }

    /**
     * Creates a new AuctionImpl on every call. Timeout and minimum price are read from config at
     * that moment, so reassigning config affects only later auctions. getPrice combines the
     * caller's price, which may be null, with config.minPrice. params repeat the same impressionId
     * that the auction receives.
     */
    override fun load(impressionId: ImpressionId, placement: String, price: Double?): Auction<Banner> {
        return AuctionImpl(
            adType = AdType.BANNER,
            impressionId = impressionId,
            dalvaVelAdapters = adapterFactory.adapters,
            timeoutMillis = config.auctionTimeoutMillis,
            price = getPrice(price, config.minPrice),
            params = BannerDalvaVelParams(impressionId, placement)
        )
    }
}
