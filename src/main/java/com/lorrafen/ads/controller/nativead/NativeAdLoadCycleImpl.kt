/*
 * Runs one native ad request through the mediator manager and, after a failure, retries after a
 * delay from the retry strategy until an ad arrives or the cycle is destroyed. start rejects
 * re-entry, marks the cycle as loading and runs loadMediator on the main thread. The mediator
 * result goes to finishLoadCycle, which either emits the ad through the MaybeSubject or schedules
 * a timer that calls start again while the cycle is active. destroy stops retries and, if a load
 * is in flight, ends it by destroying any loaded ad and completing the subject empty.
 */
package com.lorrafen.ads.controller.nativead

import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.analytics.ImpressionIdImpl
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.controller.nativead.analytics.NativeAdControllerLogger
import com.lorrafen.ads.controller.nativead.config.NativeAdConfig
import com.lorrafen.ads.controller.nativead.di.NativeAdLoadCycleDi
import com.lorrafen.ads.controller.nativead.log.NativeAdLog
import com.lorrafen.ads.controller.utils.AdRetryTimeout
import com.lorrafen.ads.controller.utils.AdRetryTimeoutImpl
import com.lorrafen.ads.mediator.native_.NativeAdMediatorManager
import com.lorrafen.ads.mediator.native_.NativeAdMediatorParams
import com.lorrafen.ads.mediator.native_.NativeAdMediatorResult
import com.lorrafen.ads.utils.isMainThread
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.MaybeSubject
import java.util.concurrent.TimeUnit

/**
 * Controls mediator requests cycle with timeout if in failed state.
 *
 * @property type ad type
 * @property placement request origin
 * @property impressionId impressionId for mediators
 * @property retryTimeout Controls timeout before retry request
 */
internal class NativeAdLoadCycleImpl(di: NativeAdLoadCycleDi,
                            initialConfig: NativeAdConfig,
                            @NativeAdType private val type: Int,
                            private val placement: String,
                            private val impressionId: ImpressionId = ImpressionIdImpl(),
                            private val retryTimeout: AdRetryTimeout = AdRetryTimeoutImpl(
                                initialConfig.retryStrategy,
                                di.connectionManager,
                                di.applicationTracker
                            )) : NativeAdLoadCycle {

    private val logger: NativeAdControllerLogger = di.logger

    private val mediatorManager: NativeAdMediatorManager = di.mediatorManager

    /**
     * Prefixes every log line so the entries of one cycle can be grouped by impression id.
     */
    private val tag = "[${impressionId.id}]"

    /**
     * Pending retry timer; scheduleCache replaces it and cancelCache disposes it.
     */
    private var cacheDisposable: Disposable? = null
    private var loadDisposable: Disposable? = null

    /**
     * Only decides whether a firing retry timer calls start; start sets it and stop clears it.
     */
    @Volatile
    private var isActive = false

    @Volatile
    private var isLoading: Boolean = false
        set(value) {
            // Clearing the flag disposes the in-flight mediator subscription, so a result that
            // arrives after finish or destroy is dropped.
            if (!value) {
                loadDisposable?.dispose()
                loadDisposable = null
            }
            field = value
        }

    /**
     * Holds the loaded ad only between the mediator result and finishLoadCycle, which hands it on
     * and clears it.
     */
    private var nativeAd: NativeAdExt? = null

    override var config: NativeAdConfig = initialConfig
        /** Changes may not have an immediate effect on [nativeAdMaybe] */
        set(value) {
            // An equal config is ignored, so the retry strategy is not reset needlessly.
            if (field == value) return

            // A config without this cycle's placement ends the cycle, and the old config is kept.
            if (value.hasPlacement(placement).not()) {
                destroy()
                return
            }

            field = value
            // An already scheduled timer keeps its delay; the new strategy applies from the next
            // timeout.
            retryTimeout.setStrategy(value.retryStrategy)
        }

    private val nativeAdSubject: MaybeSubject<NativeAdExt> = MaybeSubject.create<NativeAdExt>()

    /**
     * Emits the single loaded ad, or completes empty once the cycle is destroyed.
     */
    override val nativeAdMaybe: Maybe<NativeAdExt> = nativeAdSubject

    @Synchronized
    override fun start() {
        if (canStartLoad().not()) {
            return
        }

        isActive = true
        // Drops a pending retry timer so it cannot start a second load.
        cancelCache()

        // Set before dispatch because loadMediator does nothing unless loading, and a concurrent
        // start is then rejected.
        isLoading = true
        NativeAdLog.i("$tag Load cycle started")
        logger.logRequest(impressionId)

        // Mediator loads begin on the main thread; from another thread the call is posted there.
        if (isMainThread()) {
            loadMediator()
        } else {
            Completable.fromAction { loadMediator() }
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
    }

    /**
     * Rejects a start while a request is in flight, while a loaded ad is still held, or after the
     * subject has completed.
     */
    private fun canStartLoad(): Boolean = when {
        isLoading -> {
            NativeAdLog.i("$tag Load attempt failed: already loading.")
            false
        }
        nativeAd != null -> {
            NativeAdLog.i("$tag Load attempt failed: already loaded.")
            false
        }
        nativeAdSubject.hasComplete() -> {
            NativeAdLog.i("$tag Load attempt failed: already finished.")
            false
        }
        else -> true
    }

    /**
     * Does not cancel the current load or timer; it only keeps a firing timer from restarting the
     * cycle.
     */
    override fun stop() {
        NativeAdLog.i("$tag Load cycle stopped")
        isActive = false
    }

    private fun loadMediator(bid: Bid? = null) {
        // A posted call may run after destroy has already finished the cycle, so it then loads
        // nothing.
        if (isLoading.not()) {
            return
        }

        NativeAdLog.v("$tag Load Mediator block with bid: $bid")

        // A mediator that is not ready counts as a failed load, so a retry is scheduled.
        if (mediatorManager.isReady.not()) {
            NativeAdLog.i("$tag Mediator disabled or not ready")
            finishLoadCycle()
            return
        }

        loadDisposable = mediatorManager.load(impressionId, NativeAdMediatorParams(type, bid, placement))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                NativeAdLog.i("$tag Mediator finished with $result")
                // Only a Loaded result keeps an ad; any other result or an error ends the cycle as
                // a failure.
                if (result is NativeAdMediatorResult.Loaded) {
                    nativeAd = result.nativeAd
                }

                finishLoadCycle()
            }, { e ->
                NativeAdLog.e("$tag Mediator finished with exception", e)
                finishLoadCycle()
            })
    }

    /**
     * With shouldDestroy false, a loaded ad resets the retry timeout and is emitted, and a failure
     * schedules a retry. With true, which only destroy passes, any ad is destroyed and the subject
     * completes empty.
     */
    private fun finishLoadCycle(shouldDestroy: Boolean = false) {
        // Ensures each load finishes once, even when destroy and the mediator result both reach
        // here.
        if (isLoading.not()) {
            return
        }

        NativeAdLog.i("$tag Load cycle finished: $impressionId")
        isLoading = false

        nativeAd?.also {
            // Cleared first, so ownership of the ad passes to the subscriber or to destroy.
            nativeAd = null
            logger.logRequestSuccess(it.impressionData)
            if (shouldDestroy.not()) {
                // The next failure then waits the strategy's first timeout again.
                retryTimeout.reset()
                nativeAdSubject.onSuccess(it)
            } else {
                if (isMainThread()) {
                    it.destroy()
                } else {
                    Completable.fromAction(it::destroy)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe()
                }
                nativeAdSubject.onComplete()
            }
        } ?: run {
            logger.logRequestFailed(impressionId)
            if (shouldDestroy.not()) {
                scheduleCache()
            } else {
                nativeAdSubject.onComplete()
            }
        }
    }

    @Synchronized
    override fun destroy() {
        stop()
        cancelCache()
        // If nothing is loading, no ad is held; only the subject needs completing.
        if (isLoading) {
            NativeAdLog.i("$tag Load cycle destroyed")
            finishLoadCycle(true)
        } else if (nativeAdSubject.hasComplete().not()) {
            nativeAdSubject.onComplete()
        }
    }

    private fun scheduleCache() {
        // The delay comes from the retry strategy and depends on how many failures came before.
        val timeMs = retryTimeout.getNextTimeout()
        NativeAdLog.v("$tag Schedule cache in: $timeMs")
        // The timer fires on RxJava's computation scheduler; start is synchronized and moves the
        // load to the main thread.
        cacheDisposable = Completable.timer(timeMs, TimeUnit.MILLISECONDS)
            .subscribe {
                // A stop between scheduling and firing leaves the cycle idle.
                if (isActive) {
                    start()
                }
            }
    }

    private fun cancelCache() {
        cacheDisposable?.dispose()
        cacheDisposable = null
    }
}
