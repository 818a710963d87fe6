/*
 * Runs pre-bid auctions for one ad type across the enabled adapters, keeps only the highest-priced
 * bid in a cache, and hands that bid out once per request. loadBid takes whatever is cached. On
 * the first request of a session, when enabled in config and nothing is cached, it instead returns
 * a pending subject that completes when the auction ends or the timeout fires, whichever comes
 * first. Every delivered result starts a new background auction, and an expired cached bid also
 * restarts loading. loadDisposables tracks in-flight adapter loads by id, and the auction is over
 * when it becomes empty.
 */
package com.lorrafen.ads.bid

import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.bid.analytics.BidAttemptDataImpl
import com.lorrafen.ads.bid.cache.BidCacheManager
import com.lorrafen.ads.bid.config.PreBidConfig
import com.lorrafen.ads.bid.di.BidControllerDi
import com.lorrafen.ads.bid.log.BidManagerLog
import com.lorrafen.ads.bid.provider.BidRequestResult
import com.lorrafen.lifecycle.session.Session
import com.lorrafen.lifecycle.session.SessionState
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.SingleSubject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

internal class BidControllerV3Impl(
    di: BidControllerDi,
    initialConfig: PreBidConfig,
    private val adType: AdType,
    private val tag: String = "[${adType.value.uppercase()}]"
) : BaseBidController(initialConfig) {

    private val calendar = di.calendar
    private val logger = di.logger

    private val adapterFactory = di.adapterFactory
    /**
     * Expiry calls loadBidInternal directly rather than through startAuction, so this load is not
     * moved onto the computation scheduler.
     */
    private val bidCache = BidCacheManager(adType, onBidExpired = { loadBidInternal() })
    /**
     * Maps adapter id to its load subscription. A present key means that adapter is still loading
     * and new auctions skip it. An empty map means no auction is running.
     */
    private val loadDisposables: MutableMap<String, Disposable> = ConcurrentHashMap<String, Disposable>()

    /**
     * Non-null only while a first-attempt caller is waiting; finishFirstAttempt completes it and
     * clears it.
     */
    private var firstAttemptSubject: SingleSubject<BidManagerResult>? = null
    private var firstAttemptTimeoutDisposable: Disposable? = null
    /**
     * Starts true, so the first request after construction also takes the first-attempt path.
     */
    private val firstSessionAttempt = AtomicBoolean(true)
    private val sessionTrackerDisposable = di.sessionTracker
        .asObservable()
        .flatMap(Session::asObservable)
        // Re-arm the first session attempt on session state 101
        .filter { it == SessionState.STARTED }
        .subscribe { firstSessionAttempt.set(true) }

    override fun loadBid(impressionId: ImpressionId): Single<out BidManagerResult> {
        BidManagerLog.i(
            """$tag Bid requested: 
                |firstSessionAttempt=${firstSessionAttempt.get()}, 
                |firstSessionAttemptEnabled=${config.firstAttemptEnabled}, 
                |$impressionId
            """.trimMargin()
        )

        // The cached bid is removed and reported as won before branching, so each branch hands out
        // the same single result.
        val singleBid = getCurrentResult()

        return if (!config.firstAttemptEnabled) {
            // First Attempt logic is disabled
            Single.just<BidManagerResult>(singleBid)
        } else {
            // getAndSet lets only one request per session take the first-attempt path, even when
            // requests race.
            if (!firstSessionAttempt.getAndSet(false)) {
                // Not a first Session attempt
                Single.just<BidManagerResult>(singleBid)
            } else {
                // First Session attempt logic
                if (singleBid is BidManagerResult.Success) {
                    BidManagerLog.d("$tag Finish FirstSessionAttempt with current bid")
                    Single.just<BidManagerResult>(singleBid)
                } else {
                    BidManagerLog.v("$tag FirstSessionAttempt waiting bid: tmax=${config.firstAttemptTimeout}")

                    val subject = SingleSubject.create<BidManagerResult>()
                        .also { firstAttemptSubject = it }
                    // Example: with a 3000 ms timeout and an auction ending at 1200 ms,
                    // finishFirstAttempt disposes this timer and the caller gets its result at
                    // 1200 ms.
                    firstAttemptTimeoutDisposable = Completable.timer(
                        config.firstAttemptTimeout,
                        TimeUnit.MILLISECONDS
                    ).subscribe {
                        BidManagerLog.v("$tag FirstSessionAttempt timeout triggered")
                        finishFirstAttempt(BidErrorCode.TIMEOUT)
                    }
                    // A running auction will reach onAuctionFinished on its own, so a second one
                    // is started only when nothing is loading.
                    if (loadDisposables.isEmpty()) {
                        startAuction()
                    }
                    subject
                }
            }
        }.doOnSuccess { result ->
            BidManagerLog.i(
                """$tag Bid request finished: 
                        |result=$result, 
                        |$impressionId
                    """.trimMargin()
            )
            // Refills the cache for the next request; adapters that are still loading are skipped.
            startAuction()
        }
    }

    /**
     * getAndClear makes each bid returnable at most once. An empty cache yields Fail carrying the
     * given reason.
     */
    private fun getCurrentResult(reason: String = BidErrorCode.EMPTY): BidManagerResult {
        return bidCache.getAndClear()?.apply {
            reportWin()
        }?.let(BidManagerResult::Success) ?: BidManagerResult.Fail(reason)
    }

    /**
     * Both the timer and the auction end call this. The lock ensures the subject completes once; a
     * later call finds it null and does nothing.
     */
    @Synchronized
    private fun finishFirstAttempt(reason: String = BidErrorCode.EMPTY) {
        firstAttemptSubject?.let { subject ->
            firstAttemptTimeoutDisposable?.dispose()
            firstAttemptTimeoutDisposable = null

            // TIMEOUT only shows up as the reason when the cache is empty; a bid that arrived
            // before the timer fired is still returned as Success.
            val result = getCurrentResult(reason = reason)
            BidManagerLog.d("$tag Finish FirstSessionAttempt: $result")
            subject.onSuccess(result)
            firstAttemptSubject = null
        }
    }

    /**
     * Fire-and-forget on the computation scheduler, so the caller's success callback is not
     * blocked by adapter setup.
     */
    private fun startAuction() {
        Completable.fromAction {
            loadBidInternal()
        }
            .subscribeOn(Schedulers.computation())
            .subscribe()
    }

    private fun loadBidInternal() {
        if (isDestroyed) {
            BidManagerLog.v("$tag Auction is skipped: destroyed")
            return
        }

        if (!config.isEnabled) {
            BidManagerLog.v("$tag Auction is skipped: disabled")
            return
        }

        val adapters = adapterFactory.adapters
            .filter { it.isEnabled && !loadDisposables.containsKey(it.id) }

        if (adapters.isEmpty()) {
            BidManagerLog.v("$tag Auction is skipped: no adapters to load")
            return
        }

        BidManagerLog.d("$tag Load bid with ${adapters.joinToString { it.id }}")

        // Placeholders for all adapters go in before any load is subscribed. This stops an adapter
        // that finishes quickly from emptying the map and ending the auction early. It also keeps
        // concurrent auctions from picking the same adapters.
        adapters.forEach { loadDisposables[it.id] = Disposables.empty() }
        adapters.forEach { adapter ->
            val attemptData = BidAttemptDataImpl.Builder()
                .setAdGroupName(adapter.adGroupName)
                .setAdUnitName(adapter.adUnitName)
                .setStartTimestamp(calendar.nowTimestamp())
            val disposable = adapter.loadBid()
                .doOnSuccess { result ->
                    attemptData.setEndTimestamp(calendar.nowTimestamp())

                    when (result) {
                        is BidRequestResult.Success -> {
                            val bid = result.bid
                            attemptData.setCpm(bid.price)

                            // A bid below the network's minimum price is reported lost and never
                            // reaches the cache.
                            if (bid.price < config.getMinPrice(bid.network)) {
                                attemptData.setIssue("min_price_limit")
                                bid.reportLoss()
                            } else {
                                onBidSuccess(bid)
                            }
                        }
                        is BidRequestResult.Fail -> {
                            attemptData.setIssue(result.issue)
                        }
                    }
                }
                .ignoreElement()
                .onErrorComplete()
                .subscribe {
                    // This runs after success, fail or error, because onErrorComplete turns errors
                    // into completion. So every adapter is logged and removed, and errored loads
                    // still get an end timestamp.
                    logger.logAttemptPreBid(adType, attemptData.setEndTimestamp(calendar.nowTimestamp()).build())
                    loadDisposables.remove(adapter.id)
                    if (loadDisposables.isEmpty()) {
                        onAuctionFinished()
                    }
                }

            // Shares the lock with destroyInternal. replace only acts while the id is still
            // mapped, so a load that already completed and removed itself is not put back.
            synchronized(this) {
                if (!isDestroyed) {
                    loadDisposables.replace(adapter.id, disposable)
                } else {
                    disposable.dispose()
                }
            }
        }
    }

    /**
     * Keeps the highest bid without locking. If compareAndSet fails because another thread changed
     * the cache, the loop re-reads and retries. Example: cached 1.2 and new 1.5 means the new bid
     * replaces it and 1.2 is reported lost. A new bid of 1.0 is itself reported lost, and equal
     * prices keep the cached bid.
     */
    private fun onBidSuccess(bid: Bid) {
        bidCache.apply {
            var done = false
            while (!done) {
                val currentBid = get()
                if (currentBid == null || currentBid.price < bid.price) {
                    done = compareAndSet(currentBid, bid).also { if (it) currentBid?.reportLoss() }
                } else {
                    done = true
                    bid.reportLoss() // There is a current bid with an equal or better price
                }
            }
        }
    }

    private fun onAuctionFinished() {
        // All adapters have finished loading
        finishFirstAttempt()
    }

    /**
     * Disposes in-flight loads under the same lock used when they are registered. Then it stops
     * session tracking and drops the cached bid without reporting it.
     */
    override fun destroyInternal() {
        synchronized(this) {
            loadDisposables.forEach { it.value.dispose() }
            loadDisposables.clear()
        }

        sessionTrackerDisposable.dispose()

        bidCache.getAndClear()
    }

}
