/*
 * Runs one auction over the enabled adapters of a set, loading from all of them at once with the
 * same price and params and keeping one winning bid. start() merges the loads and keeps the best
 * Success, judged by priority and then price, and it destroys every losing ad. The auction ends
 * when all loads finish, when the whole auction times out or when a load fails. interrupt() then
 * builds the outcome, which is pushed once into the SingleSubject that start() returns.
 */
package com.lorrafen.ads.dalvavel.auction

import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.dalvavel.DalvaVelAdapter
import com.lorrafen.ads.dalvavel.DalvaVelRequestResult
import com.lorrafen.ads.dalvavel.log.DalvaVelLog
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.SingleSubject
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean

// Priority guaranteed high number is better: 3 => 2 => 1 => 0
@Suppress("BlockingMethodInNonBlockingContext")
internal class AuctionImpl<ParamsT : Any, AdT : Any>(
    private val adType: AdType,
    private val impressionId: ImpressionId,
    private val dalvaVelAdapters: Set<DalvaVelAdapter<ParamsT, AdT>>,
    private val timeoutMillis: Long,
    private val price: Double,
    private val params: ParamsT,
    private val timeoutScheduler: Scheduler = AndroidSchedulers.mainThread()
) : Auction<AdT> {

    /**
     * Holds the one outcome; start() returns it, so each subscriber gets the same cached result.
     */
    private val resultSubject = SingleSubject.create<AuctionResult<AdT>>()
    /**
     * Subscription to the running loads, which interrupt() disposes.
     */
    private var disposable: Disposable? = null

    /**
     * Once true, each later successful bid is destroyed instead of being kept.
     */
    private val isInterrupted = AtomicBoolean(false)

    /**
     * Best bid so far; any bid replaced or rejected is destroyed, so only this ad stays loaded.
     */
    private var winnerBidCandidate: DalvaVelRequestResult.Success<AdT>? = null
    /**
     * Failure from the timeout or the merged loads; getResult reads it only when there is no
     * winner.
     */
    private var error: Throwable? = null

    /**
     * Highest priority among enabled adapters, kept only if a single adapter has it: priorities
     * 3,2,2 give 3, while 3,3,1 or no enabled adapters give null, so no bid can end the auction
     * early.
     */
    private val maxPriority: Int? = dalvaVelAdapters
        .validAdapters()
        .map { dalvaVelAdapter -> dalvaVelAdapter.priority }
        .let { priorities ->
            val maxPriority = priorities.maxOrNull()
            if (maxPriority != null && priorities.count { it == maxPriority } == 1) {
                maxPriority
            } else {
                null
            }
        }

    override fun start(): Single<AuctionResult<AdT>> {
        when {
            // On a repeated start(), if no value is stored yet, the call gets a separate CONDUCTED
            // failure; if one is stored, the returned subject replays the first result.
            resultSubject.hasObservers() || resultSubject.hasValue() -> {
                DalvaVelLog.d("$adType auction($impressionId) already started or conducted")
                if (!resultSubject.hasValue()) return Single.just(AuctionResult.Fail(AuctionErrorCode.CONDUCTED))
                resultSubject.onSuccess(AuctionResult.Fail(AuctionErrorCode.CONDUCTED))
            }
            dalvaVelAdapters.noValidAdapters() -> {
                DalvaVelLog.d("$adType auction($impressionId) adapters disabled")
                resultSubject.onSuccess(AuctionResult.Fail(AuctionErrorCode.DISABLED))
            }
            else -> {
                DalvaVelLog.d("Start $adType auction($impressionId), maxPriority=$maxPriority")
                disposable = dalvaVelAdapters
                    .validAdapters()
                    .map { dalvaVelAdapter ->
                        dalvaVelAdapter.load(price, params)
                            .map { dalvaVelAdapter.priority to it }
                    }
                    .let { Single.merge(it) }
                    .doOnNext { (priority, result) ->
                        if (result is DalvaVelRequestResult.Success) {
                            when {
                                isInterrupted.get() -> {
                                    result.destroy()
                                }
                                // The new bid loses if a candidate exists with equal or higher
                                // priority and does not beat it on price at the same priority;
                                // against a candidate at priority 2 and price 1.0, a priority 2
                                // bid at 1.5 or a priority 3 bid wins, while a priority 2 bid at
                                // 1.0 or any priority 1 bid is destroyed.
                                winnerBidCandidate != null && priority <= winnerBidCandidate?.priority ?: Int.MIN_VALUE &&
                                    (priority != winnerBidCandidate?.priority || !(result.price > winnerBidCandidate?.price ?: Double.NEGATIVE_INFINITY)) -> {
                                    result.destroy()
                                }
                                else -> {
                                    winnerBidCandidate?.destroy()
                                    winnerBidCandidate = result
                                    DalvaVelLog.v("$adType new winner candidate received: ${result.ad}, priority=$priority")
                                    // Only the unique top priority sets the flag; the loads keep
                                    // running, but their bids are destroyed.
                                    if (priority == maxPriority) {
                                        isInterrupted.set(true)
                                        DalvaVelLog.d("$adType auction($impressionId) is interrupted: max priority bid received")
                                    }
                                }
                            }
                        }
                    }
                    .ignoreElements()
                    .timeout(timeoutMillis, TimeUnit.MILLISECONDS, timeoutScheduler)
                    .doOnError { throwable ->
                        error = throwable
                        // onErrorComplete below turns this failure into completion, so the result
                        // is still published.
                        when (throwable) {
                            is TimeoutException -> DalvaVelLog.d("DalvaVel timeout on $adType auction($impressionId)")
                            else -> DalvaVelLog.e("Error on $adType auction($impressionId)")
                        }
                    }
                    .onErrorComplete()
                    .subscribe {
                        // Runs after normal completion and after any error; it clears the
                        // subscription and reads the winner or error.
                        val result = interrupt()
                        DalvaVelLog.d("$adType auction($impressionId) complete: $result")
                        resultSubject.onSuccess(result)
                    }
            }
        }
        return resultSubject
    }

    override fun hasLoadedAd(): Boolean {
        // True as soon as any successful bid is held, even while loads are still running.
        return winnerBidCandidate != null
    }

    /**
     * Sets the flag, cancels any pending loads and returns whatever has won so far.
     */
    override fun interrupt(): AuctionResult<AdT> {
        isInterrupted.set(true)
        disposable?.dispose()
        disposable = null
        return getResult()
    }

    /**
     * A winner takes precedence over any error, so a timeout after one bid still gives Success;
     * otherwise TIMEOUT, then ERROR, then NO_FILL.
     */
    private fun getResult(): AuctionResult<AdT> = when {
        winnerBidCandidate != null -> AuctionResult.Success(winnerBidCandidate!!.ad)
        error is TimeoutException -> AuctionResult.Fail(AuctionErrorCode.TIMEOUT)
        error != null -> AuctionResult.Fail(AuctionErrorCode.ERROR)
        else -> AuctionResult.Fail(AuctionErrorCode.NO_FILL)
    }

    private fun Set<DalvaVelAdapter<ParamsT, AdT>>.noValidAdapters(): Boolean {
        return none { it.isEnabled }
    }

    /**
     * isEnabled is read on each call, so start() sees the current state, while maxPriority used it
     * once at construction.
     */
    private fun Set<DalvaVelAdapter<ParamsT, AdT>>.validAdapters(): List<DalvaVelAdapter<ParamsT, AdT>> {
        return filter { it.isEnabled }
    }
}
