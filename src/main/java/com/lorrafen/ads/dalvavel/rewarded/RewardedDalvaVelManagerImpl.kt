/*
 * Turns each rewarded load request into a new AuctionImpl. The auction gets the factory's adapter
 * set and its timeout and price floor from the current config.
 */
package com.lorrafen.ads.dalvavel.rewarded

import android.app.Activity
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.controller.rewarded.Rewarded
import com.lorrafen.ads.dalvavel.BaseDalvaVelManager
import com.lorrafen.ads.dalvavel.DalvaVelAdapterFactory
import com.lorrafen.ads.dalvavel.auction.Auction
import com.lorrafen.ads.dalvavel.auction.AuctionImpl
import com.lorrafen.ads.dalvavel.config.DalvaVelConfig

/**
 * config is a var that is read on every load, so replacing it affects only auctions created
 * afterwards.
 */
internal class RewardedDalvaVelManagerImpl(
    adapterFactory: DalvaVelAdapterFactory<RewardedDalvaVelAdapter>,
    override var config: DalvaVelConfig
) : BaseDalvaVelManager<RewardedDalvaVelAdapter>(adapterFactory),
    RewardedDalvaVelManager {

    /**
     * Each call builds a separate auction. The price comes from getPrice applied to the caller's
     * price and config.minPrice, and a null price is passed to getPrice as is.
     */
    override fun load(
        activity: Activity,
        impressionId: ImpressionId,
        price: Double?
    ): Auction<Rewarded> =
        AuctionImpl(
            adType = AdType.REWARDED,
            impressionId = impressionId,
            dalvaVelAdapters = adapterFactory.adapters,
            timeoutMillis = config.auctionTimeoutMillis,
            price = getPrice(price, config.minPrice),
            params = RewardedDalvaVelParams(activity, impressionId)
        )
}
