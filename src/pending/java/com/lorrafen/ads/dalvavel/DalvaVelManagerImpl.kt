/*
 * Creates one auction for each banner, interstitial or rewarded load request from the adapter sets
 * and the current config, and reports each ad type as ready from its config flag. The adapter sets
 * are read from the DI object once, at construction. Config is a var that is read on each call, so
 * replacing it affects only auctions created afterwards. Every load turns the caller's optional
 * price into the request price through getPrice, then hands it to AuctionImpl with that type's
 * timeout.
 */
package com.lorrafen.ads.dalvavel

import android.app.Activity
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.controller.banner.Banner
import com.lorrafen.ads.controller.banner.BannerContainerImpl
import com.lorrafen.ads.controller.interstitial.Interstitial
import com.lorrafen.ads.controller.rewarded.Rewarded
import com.lorrafen.ads.log.AdsLog
import com.lorrafen.ads.dalvavel.auction.Auction
import com.lorrafen.ads.dalvavel.auction.AuctionImpl
import com.lorrafen.ads.dalvavel.config.DalvaVelConfig
import com.lorrafen.ads.dalvavel.di.DalvaVelManagerDi

internal class DalvaVelManagerImpl(di: DalvaVelManagerDi) : DalvaVelManagerExt {

    private val bannerAdapters: Set<BannerDalvaVelAdapter> = di.bannerAdapters
    private val interstitialAdapters: Set<InterDalvaVelAdapter> = di.interstitialAdapters
    private val rewardedAdapters: Set<RewardedDalvaVelAdapter> = di.rewardedAdapters

    /**
     * Can be replaced at runtime. Each load and isReady call reads the values current at that
     * moment.
     */
    override var config: DalvaVelConfig = di.initialConfig

    /**
     * Readiness comes only from the config's enabled flag for the type, not from whether any
     * adapter exists. The keys match the strings the base adapters pass to their parent class.
     */
    override fun isReady(adType: String): Boolean {
        return when (adType) {
            "banner" -> config.bannerDalvaVelConfig.isEnabled
            "interstitial" -> config.interDalvaVelConfig.isEnabled
            "rewarded" -> config.rewardedDalvaVelConfig.isEnabled
            else -> {
                // Unknown or wrongly cased types, such as "Banner", log a warning and count as not
                // ready.
                AdsLog.w("DalvaVelManager#isReady unknown adType: $adType")
                false
            }
        }
    }

    /**
     * Every banner adapter gets the same container instance.
     */
    override fun register(bannerContainer: BannerContainerImpl) {
        bannerAdapters.forEach { adapter ->
            adapter.register(bannerContainer)
        }
    }

    override fun unregister() {
        bannerAdapters.forEach { adapter ->
            adapter.unregister()
        }
    }

    /**
     * The price is computed once here, so every adapter in the auction sees the same value in its
     * params.
     */
    override fun loadBanner(
        impressionId: ImpressionId,
        placement: String,
        price: Double?
    ): Auction<Banner> = AuctionImpl(
        adType = "banner",
        impressionId = impressionId,
        adapters = bannerAdapters,
        auctionTimeoutMillis = config.bannerDalvaVelConfig.auctionTimeoutMillis,
        params = BannerDalvaVelParams(
            impressionId = impressionId,
            price = getPrice(
                priceFloor = price,
                minPrice = config.bannerDalvaVelConfig.minPrice,
                step = config.bannerDalvaVelConfig.priceFloorStep
            ),
            placement = placement
        )
    )

    override fun loadInterstitial(
        activity: Activity,
        impressionId: ImpressionId,
        price: Double?
    ): Auction<Interstitial> = AuctionImpl(
        adType = "interstitial",
        impressionId = impressionId,
        adapters = interstitialAdapters,
        auctionTimeoutMillis = config.interDalvaVelConfig.auctionTimeoutMillis,
        params = InterDalvaVelParams(
            activity = activity,
            impressionId = impressionId,
            price = getPrice(
                priceFloor = price,
                minPrice = config.interDalvaVelConfig.minPrice,
                step = config.interDalvaVelConfig.priceFloorStep
            )
        )
    )

    override fun loadRewarded(
        activity: Activity,
        impressionId: ImpressionId,
        price: Double?
    ): Auction<Rewarded> = AuctionImpl(
        adType = "rewarded",
        impressionId = impressionId,
        adapters = rewardedAdapters,
        auctionTimeoutMillis = config.rewardedDalvaVelConfig.auctionTimeoutMillis,
        params = RewardedDalvaVelParams(
            activity = activity,
            impressionId = impressionId,
            price = getPrice(
                priceFloor = price,
                minPrice = config.rewardedDalvaVelConfig.minPrice,
                step = config.rewardedDalvaVelConfig.priceFloorStep
            )
        )
    )

    /**
     * A known floor is raised by one step. With no floor, minPrice is used on its own and no step
     * is added. The sum uses BigDecimal built from each Double's decimal string, so 0.1 plus 0.2
     * gives 0.3 rather than 0.30000000000000004. minPrice is not a lower bound when a floor is
     * given: a floor of 0.5, a step of 0.1 and a minPrice of 1.0 yield 0.6.
     */
    private fun getPrice(priceFloor: Double?, minPrice: Double, step: Double): Double {
        return if (priceFloor != null) {
            priceFloor.toBigDecimal().plus(step.toBigDecimal()).toDouble()
        } else {
            minPrice
        }
    }
}
