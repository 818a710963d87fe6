/*
 * Runs a background pre-bid auction for one ad type and serves the best cached bid on demand. Each
 * loadBid call takes the cached bid from getAndClear and reports it as won, or fails with
 * "Empty.", then starts a new round on the computation scheduler. A round asks every enabled
 * adapter that has no request in flight for a bid. Bids at or above the configured minimum compete
 * for the cache through compare-and-set, losers get reportLoss, and each attempt is logged with
 * its timings. loadDisposables is shared between rounds and marks which adapters have a request
 * outstanding.
 */
package com.lorrafen.ads.bid

import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.bid.analytics.BidAttemptDataImpl
import com.lorrafen.ads.bid.analytics.BidLogger
import com.lorrafen.ads.bid.cache.BidCacheManager
import com.lorrafen.ads.bid.config.BidAuctionConfig
import com.lorrafen.ads.bid.di.BidControllerDi
import com.lorrafen.ads.bid.log.BidManagerLog
import com.lorrafen.ads.bid.provider.BidAdapterApi
import com.lorrafen.ads.bid.provider.BidRequestResult
import com.lorrafen.utils.CalendarProvider
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap

internal class BidControllerV1Impl(
    di: BidControllerDi,
    initialConfig: BidAuctionConfig,
    private val adType: AdType
) : BaseBidController(initialConfig, BidControllerMode.V1) {

    private val calendar: CalendarProvider = di.calendar

    private val logger: BidLogger = di.logger

    private val adapterFactory: BidAdapterFactory = di.adapterFactory

    /**
     * The cache is handed loadBidInternal as a callback, so it can start a round itself.
     */
    private val bidCache: BidCacheManager =
            BidCacheManager(
                    adType,
                    loadBidInternal = { loadBidInternal() }
            )

    /**
     * Keyed by adapter id: a present key means that adapter's request is outstanding.
     */
    private val loadDisposables: MutableMap<String, Disposable> = ConcurrentHashMap()

    /**
     * Making a bid request.
     */
    override fun loadBid(impressionId: ImpressionId): Single<BidManagerResult> {
        return Single.fromCallable {
            val bid = bidCache.getAndClear()
            BidManagerLog.i("Bid requested for $adType: $bid")
            when (bid) {
                null -> {
                    BidManagerResult.Fail("Empty.")
                }
                else -> {
                    bid.reportWin()
                    BidManagerResult.Success(bid)
                }
            }
        }.doOnSuccess {
            Completable
                    .fromAction { loadBidInternal() }
                    .subscribeOn(Schedulers.computation())
                    .subscribe()
        }
    }

    private fun loadBidInternal() {
        // Check is enabled
        if (!config.isEnabled) {
            BidManagerLog.i("Auction for $adType is skipped: disabled")
            return
        }

        // Check is valid
        val adapters = adapterFactory.getAdapters().filter { it.isEnabled && !loadDisposables.containsKey(it.id) }
        if (adapters.isEmpty()) {
            BidManagerLog.i("Auction for $adType is skipped: no adapters to load")
            return
        }

        BidManagerLog.v("Load bid for $adType with ${adapters.joinToString { it.id }}")

        adapters.forEach { adapter ->
            val analytics = BidAttemptDataImpl.Builder()
                .setAdGroupName(adapter.adGroupName)
                .setAdUnitName(adapter.adUnitName)
                .setStartTimestamp(calendar.nowTimestamp())

            // A placeholder is stored before subscribing, because the request may complete
            // synchronously and remove the key before the real disposable exists.
            loadDisposables[adapter.id] = Disposables.empty()
            val disposable = adapter.loadBid()
                .doOnSuccess { result ->
                    analytics.setEndTimestamp(calendar.nowTimestamp())

                    when (result) {
                        is BidRequestResult.Success -> {
                            val bid = result.bid
                            // Example: with minPrice 0.5, a price of 0.5 passes, while 0.49 is
                            // recorded with issue min_price_limit and reported as lost.
                            val isSuccess = bid.price >= config.minPrice
                            analytics.setCpm(bid.price)

                            if (isSuccess) {
                                onBidSuccess(bid)
                            } else {
                                analytics.setIssue("min_price_limit")
                                bid.reportLoss()
                            }
                        }
                        is BidRequestResult.Fail -> {
                            analytics.setIssue(result.issue)
                        }
                    }
                }
                .ignoreElement()
                .onErrorComplete()
                .doOnComplete {
                    logger.logAttemptPreBid(
                        adType = adType,
                        data = analytics
                            .setEndTimestamp(calendar.nowTimestamp())
                            .build()
                    )
                    synchronized(loadDisposables) { loadDisposables.remove(adapter.id) }
                }
                .subscribe()

            // Register bid request
            synchronized(loadDisposables) {
                if (loadDisposables.containsKey(adapter.id)) loadDisposables[adapter.id] = disposable
            }
        }
    }

    /**
     * Lock-free loop that retries until the new bid is stored or a cached bid of equal or higher
     * price is found. Example: cached 1.0 and new 1.2 means 1.2 is stored and 1.0 gets reportLoss;
     * new 1.0 against cached 1.0 loses, because ties keep the cached bid.
     */
    private fun onBidSuccess(bid: Bid) {
        var success = false
        while (!success) {
            val cached = bidCache.get()

            when {
                cached == null || cached.price < bid.price -> {
                    // compareAndSet fails if another thread changed the cache since get, so the
                    // loop re-reads and compares again.
                    success = bidCache.compareAndSet(cached, bid)

                    if (success) {
                        cached?.reportLoss()
                    }
                }
                else -> {
                    success = true
                    bid.reportLoss()
                }
            }
        }
    }
}
