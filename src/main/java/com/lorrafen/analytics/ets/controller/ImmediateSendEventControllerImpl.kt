/*
 * Sends immediate events as soon as they are stored. On construction it first converts any stored
 * immediate events into general ones, then follows the config-enabled stream, starting or stopping
 * one subscription to the event ids that RegisterEventController emits after a save. For each id,
 * triggerImmediateSend runs on the io scheduler, and the returned status code is logged. The
 * SerialDisposable holds the single live sending subscription, so repeated start or stop calls
 * replace it rather than stack it.
 */
@file:JvmName("ImmediateSendEventControllerKt")

package com.lorrafen.analytics.ets.controller

import com.lorrafen.analytics.ets.config.EtsConfigManager
import com.lorrafen.analytics.ets.domain.ImmediateSendEventRepository
import com.lorrafen.log.BaseLog
import io.reactivex.Single
import io.reactivex.disposables.SerialDisposable
import io.reactivex.schedulers.Schedulers

private const val TAG = "[IMM]"

internal class ImmediateSendEventControllerImpl(
    configManager: EtsConfigManager,
    private val registerEventController: RegisterEventController,
    private val immediateSendEventRepository: ImmediateSendEventRepository,
    private val logger: BaseLog,
) : ImmediateSendEventController {
    /**
     * Holds at most one sending subscription; set disposes the previous one, so an enabled
     * emission while already running does not create a second sender.
     */
    private val subscription = SerialDisposable()

    init {
        // This runs synchronously before the config subscription, so the conversion finishes
        // before start can be called; a failure is only logged, so construction continues.
        safeConvertAllImmediateEventsToGeneral()

        configManager.asConfigEnabledObservable()
            .doOnNext { isEnabled ->
                when {
                    isEnabled -> start()
                    else -> stop()
                }
            }
            .subscribe()
    }

    private fun safeConvertAllImmediateEventsToGeneral() {
        try {
            immediateSendEventRepository.convertAllImmediateEventsToGeneral()
        } catch (e: Throwable) {
            logger.e("$TAG error on init, can't clean up immediate events")
        }
    }

    private fun start() {
        logger.i("$TAG Start immediate events sending")
        subscription.set(
            registerEventController.asRegisteredImmediateEventIdObservable()
                .flatMapSingle { eventId ->
                    Single
                        .fromCallable {
                            immediateSendEventRepository.triggerImmediateSend(eventId)
                        }
                        .subscribeOn(Schedulers.io())
                        .onErrorReturn { error ->
                            logger.e("$TAG Error on send immediate event, id: $eventId", error)
                            -1
                        }
                        .doOnSuccess { status ->
                            when (status) {
                                // Only statuses 0, 1, 2 and 4 log here; -1 was already logged as
                                // an error, and any other value logs nothing.
                                0 -> logger.i("$TAG Immediate event sent successfully, id: $eventId")
                                1 -> logger.i("$TAG Immediate event send skipped, no Ad ID, id: $eventId")
                                2 -> logger.i("$TAG Immediate event send skipped, no connection, id: $eventId")
                                4 -> logger.i("$TAG Immediate event send skipped, server not available, $eventId")
                            }
                        }
                }
                .subscribe()
        )
    }

    private fun stop() {
        logger.i("$TAG Stop immediate events sending")
        // Ids emitted while stopped are lost, because the upstream subject is a PublishSubject and
        // does not replay them.
        subscription.set(null)
    }
}
