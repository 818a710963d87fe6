/*
 * Turns each interstitial load request into a new AuctionImpl. The auction gets the factory's
 * adapter set and its timeout and price floor from the current config.
 */
package com.lorrafen.ads.dalvavel.interstitial

import android.app.Activity
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.controller.interstitial.Interstitial
import com.lorrafen.ads.dalvavel.BaseDalvaVelManager
import com.lorrafen.ads.dalvavel.DalvaVelAdapterFactory
import com.lorrafen.ads.dalvavel.auction.Auction
import com.lorrafen.ads.dalvavel.auction.AuctionImpl
import com.lorrafen.ads.dalvavel.config.DalvaVelConfig

/**
 * config is a var that is read on every load, so replacing it changes the timeout and minimum
 * price only for auctions created afterwards.
 */
internal class InterstitialDalvaVelManagerImpl(
    adapterFactory: DalvaVelAdapterFactory<InterstitialDalvaVelAdapter>,
    override var config: DalvaVelConfig
) : BaseDalvaVelManager<InterstitialDalvaVelAdapter>(adapterFactory),
    InterstitialDalvaVelManager {

    /**
     * Nothing is cached between calls. The price handed on is whatever getPrice returns for the
     * caller's price and config.minPrice, and a null price goes to getPrice unchanged.
     */
    override fun load(
        activity: Activity,
        impressionId: ImpressionId,
        price: Double?
    ): Auction<Interstitial> =
        AuctionImpl(
            adType = AdType.INTERSTITIAL,
            impressionId = impressionId,
            dalvaVelAdapters = adapterFactory.adapters,
            timeoutMillis = config.auctionTimeoutMillis,
            price = getPrice(price, config.minPrice),
            params = InterstitialDalvaVelParams(activity, impressionId)
        )
}
