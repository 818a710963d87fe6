/*
 * Runs a time-limited auction across the adapters on each bid request. loadBid fails immediately
 * when the config is disabled. Otherwise it reads the current timeout, builds a tracker and an
 * auction with the adapters and minimum price, and starts the auction. On an error or timeout the
 * auction is interrupted and a successful interrupt result is kept. The outcome is mapped to
 * BidManagerResult on the main thread, and config changes are forwarded to the timeout controller.
 */
package com.lorrafen.ads.bid

import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.bid.analytics.AuctionTracker
import com.lorrafen.ads.bid.analytics.BidLogger
import com.lorrafen.ads.bid.auction.Auction
import com.lorrafen.ads.bid.auction.AuctionImpl
import com.lorrafen.ads.bid.auction.AuctionResult
import com.lorrafen.ads.bid.config.BidAuctionConfig
import com.lorrafen.ads.bid.di.BidControllerDi
import com.lorrafen.ads.bid.log.BidManagerLog
import com.lorrafen.ads.bid.timeout.BidAuctionTimeoutController
import com.lorrafen.ads.bid.timeout.BidAuctionTimeoutTracker
import com.lorrafen.utils.CalendarProvider
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

internal class BidControllerV2Impl(
    di: BidControllerDi,
    initialConfig: BidAuctionConfig,
    private val auctionTimeoutController: BidAuctionTimeoutController,
    private val adType: AdType
) : BaseBidController(initialConfig, BidControllerMode.V2) {

    private val calendar: CalendarProvider = di.calendar

    private val logger: BidLogger = di.logger

    private val adapterFactory: BidAdapterFactory = di.adapterFactory

    /**
     * Keeps the timeout controller in step with the config, so later auctions read the updated
     * timeout.
     */
    override fun onConfigChanged(config: BidAuctionConfig) {
        auctionTimeoutController.setConfig(config)
    }

    override fun loadBid(impressionId: ImpressionId): Single<BidManagerResult> {
        if (!config.isEnabled) {
            return Single.just(BidManagerResult.Fail("Disabled."))
        }

        // The timeout is read once and used for both the tracker and the Rx timeout, so both agree
        // for this auction.
        val auctionTimeoutMillis = auctionTimeoutController.getAuctionTimeoutMillis()
        val auctionTracker = AuctionTracker(
            adType = adType,
            impressionId = impressionId,
            auctionTimeoutMillis = auctionTimeoutMillis,
            logger = logger
        )
        return startAuction(
            AuctionImpl(
                adType = adType,
                adapters = adapterFactory.getAdapters(),
                impressionId = impressionId,
                auctionTracker = auctionTracker,
                auctionTimeoutTracker = BidAuctionTimeoutTracker(auctionTimeoutController, calendar),
                minPrice = config.minPrice
            ),
            auctionTimeoutMillis
        )
    }

    private fun startAuction(
        auction: Auction,
        timeout: Long
    ): Single<BidManagerResult>  {
        return auction.start()
            .timeout(timeout, TimeUnit.MILLISECONDS)
            .onErrorReturn { throwable ->
                val errorMessage = when (throwable) {
                    is TimeoutException -> {
                        BidManagerLog.i("Bid timeout for $adType")
                        "Bid timeout."
                    }
                    else -> {
                        BidManagerLog.w("Error for $adType on bid request ${throwable.localizedMessage}")
                        "Request error."
                    }
                }
                when (val interruptResult = auction.interrupt()) {
                    is AuctionResult.Fail -> AuctionResult.Fail(errorMessage)
                    else -> interruptResult
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .map { result ->
                when (result) {
                    is AuctionResult.Success -> BidManagerResult.Success(result.bid)
                    is AuctionResult.Fail -> BidManagerResult.Fail(result.error)
                }
            }
    }
}
