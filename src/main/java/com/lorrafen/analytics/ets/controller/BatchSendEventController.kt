/*
 * Runs a self-restarting batch upload loop that drives BatchSendEventRepository from session,
 * config and connectivity streams. The init block subscribes three streams: session state maps to
 * a background flag, a disabled config stops the loop, and a combined readiness stream starts an
 * iteration when the app is in the foreground. Each iteration waits for the first of three
 * triggers (background, timer or event count), then sends one batch on the send scheduler. The
 * result code decides whether the next iteration starts at once. isInProgress keeps a single
 * iteration active, and the SerialDisposable holds only the current one.
 */
package com.lorrafen.analytics.ets.controller

import com.lorrafen.analytics.ets.config.EtsConfigManager
import com.lorrafen.analytics.ets.domain.BatchSendEventRepository
import com.lorrafen.analytics.ets.utils.SchedulersProvider
import com.lorrafen.analytics.ets.web.EtsConnectionStateManager
import com.lorrafen.identification.IdentificationApi
import com.lorrafen.lifecycle.session.SessionState
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.log.BaseLog
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.SerialDisposable
import io.reactivex.functions.Function5
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

private const val TAG = "[BATCH]"

internal interface BatchSendEventController

/**
 * Handle send trigger and sends batched events.
 */
internal class BatchSendEventControllerImpl(
    private val configManager: EtsConfigManager,
    private val batchSendEventRepository: BatchSendEventRepository,
    private val sessionTracker: SessionTracker,
    private val connectionStateManager: EtsConnectionStateManager,
    identificationApi: IdentificationApi,
    private val logger: BaseLog,
    private val schedulersProvider: SchedulersProvider
) : BatchSendEventController {

    private val subscription = SerialDisposable()

    /**
     * Starts true, so until the session reports an active state the app counts as backgrounded and
     * the background trigger fires at once.
     */
    private var isInBackground = AtomicBoolean(true)
    private var isInProgress = AtomicBoolean(false)

    init {
        // Only STOPPED and MAY_STOP count as inactive; distinctUntilChanged logs and stores only
        // real transitions.
        sessionTracker.asObservable()
            .flatMap { it.asObservable() }
            .map { state -> state != SessionState.STOPPED && state != SessionState.MAY_STOP }
            .distinctUntilChanged()
            .doOnNext {
                logger.i("$TAG Session active state changed, isActive: $it")
                isInBackground.set(!it)
            }
            .subscribe()

        configManager.asConfigEnabledObservable()
            .doOnNext { isEnabled ->
                if (!isEnabled) {
                    // Disposes the running iteration and clears the guard, so the next readiness
                    // emission can start a fresh one.
                    stop()
                }
            }
            .subscribe()

        //Trigger send immediately if session become active
        Observable.combineLatest(
            identificationApi.adjustId.toObservable()
                .doOnNext { logger.i("$TAG Adjust ID received") },
            sessionTracker.asObservable()
                .flatMap {
                    // combineLatest emits nothing until all five sources have emitted at least
                    // once, so sending waits for an adjust ID and a STARTED or MERGED state even
                    // though only the last three values feed the result.
                    it.asObservable()
                }
                .filter { state ->
                    state == SessionState.STARTED || state == SessionState.MERGED
                }
                .doOnNext { logger.i("$TAG New session state received: ${SessionState.toString(it)}") },
            configManager.asConfigEnabledObservable()
                .doOnNext { logger.i("$TAG Config state change received, isEnabled: $it") },
            connectionStateManager.asConnectivityObservable()
                .doOnNext { logger.i("$TAG Connection state change received, isAvailable: $it") },
            connectionStateManager.asServerAvailabilityObservable()
                .doOnNext { logger.i("$TAG Server availability change received, isAvailable $it") },
            Function5<String, Int, Boolean, Boolean, Boolean, Boolean> { _, _, isEnabled, isConnected, isServerAvailable ->
                isEnabled && isConnected && isServerAvailable
            }
        )
            .doOnNext { baseInfoLoaded ->
                if (baseInfoLoaded) {
                    // Readiness alone does not start sending in the background; background sends
                    // come only from a running iteration's own trigger.
                    if (!isInBackground.get()) {
                        startIteration()
                    }
                }
            }
            .subscribe()
    }

    private fun stop() {
        logger.i("$TAG Stopping")
        isInProgress.set(false)
        subscription.set(null)
    }

    private fun startIteration() {
        // getAndSet makes the check and the claim atomic, so readiness emissions that overlap
        // cannot start two iterations.
        if (isInProgress.getAndSet(true)) {
            logger.i("$TAG Already started, skipped")
            return
        }

        logger.i("$TAG Starting")

        // A failure from the triggers or the send becomes -1. No branch below matches -1, so the
        // loop stays idle until combineLatest emits again.
        val subscription = observeTriggers()
            .observeOn(schedulersProvider.sendBatchScheduler)
            .flatMap {
                // The threshold is read when the trigger fires, so a config change between
                // iterations takes effect.
                Single.fromCallable {
                    batchSendEventRepository
                        .triggerBatchSend(configManager.config.batchThresholdCount)
                }

            }
            .onErrorReturn { error ->
                logger.e(
                    "$TAG Error on batch send, error ${error.message}, waiting",
                    error
                )
                -1
            }
            .doOnSuccess { result ->
                isInProgress.set(false)
                // The flag is cleared before the branches run, so a recursive startIteration
                // passes the guard. For example, result 0 restarts at once, while 2 leaves the
                // loop stopped.
                when (result) {
                    0 -> {
                        logger.i("$TAG Batch sent successfully, start next iteration")
                        startIteration()
                    }
                    // Restarts only in the foreground. In the background the next iteration's
                    // background trigger would fire at once, which would loop without pause.
                    5 -> {
                        logger.i("$TAG Batch send is skipped, no more events to send")
                        if (!isInBackground.get()) {
                            startIteration()
                        }
                    }
                    2 -> {
                        logger.i("$TAG Batch send is skipped, connection not available")
                    }
                    4 -> {
                        // Checks availability now rather than waiting, because an availability
                        // emission may have arrived while the send ran.
                        if (connectionStateManager.isServerAvailable()) {
                            logger.i("$TAG Error on batch send, server error, but server already available, start next iteration")
                            startIteration()
                        } else {
                            logger.i("$TAG Error on batch send, server error, waiting")
                        }
                    }
                    1 ->
                        logger.e("$TAG Batch send is skipped, AdId is missing, waiting")
                    6 ->
                        logger.w("$TAG Batch send is skipped, disabled")
                }
            }
            .subscribe()

        // SerialDisposable disposes the previous iteration's subscription when the new one is set.
        this.subscription.set(subscription)
    }

    private fun observeTriggers(): Single<Unit> {
        val sources = listOf(
            observeIsInBackground(),
            observeBatchTimer(),
            observeEventsCountLimit()
        )
        // amb subscribes to all three sources, takes the first that succeeds and disposes the
        // others, so each iteration ends on exactly one trigger.
        return Single.amb(sources)
    }

    private fun observeIsInBackground(): Single<Unit> {
        // Decided when the iteration starts. A later move to the background is seen only through a
        // MAY_STOP state.
        return if (isInBackground.get()) {
            Single.just(Unit)
                .doOnSuccess { logger.i("$TAG Immediate background trigger") }
        } else {
            sessionTracker.asObservable()
                .flatMap { it.asObservable() }
                .filter { it == SessionState.MAY_STOP }
                .firstOrError()
                .doOnSuccess {
                    logger.d("$TAG Background trigger received, delaying")
                }
                // give events sent while the session may stop time to be stored
                .delay(1, TimeUnit.SECONDS, schedulersProvider.delayBackgroundTriggerScheduler)
                .doOnSuccess { logger.i("$TAG Background trigger") }
                .map { Unit }
        }
    }

    /**
     * The duration is read per iteration, for example 30 seconds if batchTimeThresholdSeconds is
     * 30.
     */
    private fun observeBatchTimer(): Single<Unit> {
        return Single.timer(
            configManager.config.batchTimeThresholdSeconds,
            TimeUnit.SECONDS,
            schedulersProvider.timerTriggerScheduler
        )
            .doOnSuccess { logger.i("$TAG Timer trigger") }
            .map { Unit }
    }

    /**
     * Succeeds on the first count at or above the threshold, for example 50 with a threshold of
     * 50, which may be the current count right away.
     */
    private fun observeEventsCountLimit(): Single<Unit> {
        return batchSendEventRepository.observeEventCount()
            .filter { it >= configManager.config.batchThresholdCount }
            .firstOrError()
            .doOnSuccess { eventsCount ->
                logger.i("$TAG Event Count trigger, count: $eventsCount")
            }
            .map { Unit }
    }

}
