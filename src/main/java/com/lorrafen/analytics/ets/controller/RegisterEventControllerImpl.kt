/*
 * Accepts events, adds shared parameters to them, and saves them through a subject that is drained
 * only while the config is enabled. After an immediate event is saved, its id is emitted on a
 * second subject for the immediate sender. Disabling the config disposes the save subscription and
 * deletes every stored event on the io scheduler. Both subjects are serialized, so registerEvent
 * and the save callbacks may call onNext from different threads.
 */
@file:JvmName("RegisterEventControllerKt")

package com.lorrafen.analytics.ets.controller

import com.lorrafen.analytics.ets.config.EtsConfigManager
import com.lorrafen.analytics.ets.domain.EtsEvent
import com.lorrafen.analytics.ets.domain.RegisterEventRepository
import com.lorrafen.analytics.ets.utils.EventParamsAppender
import com.lorrafen.log.BaseLog
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.SerialDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

private const val TAG = "[REG]"

internal class RegisterEventControllerImpl(
    private val configManager: EtsConfigManager,
    private val registerEventRepository: RegisterEventRepository,
    private val eventParamsAppenders: List<EventParamsAppender>,
    private val logger: BaseLog,
) : RegisterEventController {

    private val subscription = SerialDisposable()
    /**
     * Events pushed while no save subscription exists are dropped, not buffered.
     */
    private val eventSubject = PublishSubject.create<EtsEvent>().toSerialized()
    private val registeredImmediateEventIdSubject =
        PublishSubject.create<Long>().toSerialized()

    init {
        configManager.asConfigEnabledObservable()
            .doOnNext { isEnabled ->
                when {
                    isEnabled -> start()
                    else -> stop()
                }
            }
            .subscribe()
    }

    /**
     * Emits an event id on successful immediate events save
     */
    override fun asRegisteredImmediateEventIdObservable(): Observable<Long> =
        registeredImmediateEventIdSubject

    private fun start() {
        logger.i("$TAG Start registering events")
        subscription.set(
            eventSubject
                .flatMapCompletable { event -> saveEventCompletable(event) }
                .subscribe()
        )
    }

    private fun stop() {
        logger.i("$TAG Stop registering events, deleting events from db")
        subscription.set(null)

        // Deletion runs in the background; its errors are logged and then swallowed, so stop never
        // fails.
        Completable.fromAction {
            registerEventRepository.deleteAllEvents()
        }.subscribeOn(Schedulers.io())
            .doOnComplete { logger.i("$TAG All events are removed successfully") }
            .doOnError { e -> logger.e("$TAG Error on delete all events: ${e.message}", e) }
            .onErrorComplete()
            .subscribe()
    }

    override fun registerEvent(event: EtsEvent) {
        // This checks the current config on the caller's thread, so a rejected event never reaches
        // the subject or the appenders.
        if (!configManager.config.isEnabled) {
            logger.i("$TAG Event rejected: config disabled. Event name: ${event.name}")
            return
        }
        // Appenders mutate the event in list order before it is emitted, unless the config turns
        // the general params off.
        if (configManager.config.isGeneralParamsSendingEnabled) {
            eventParamsAppenders.forEach { it.appendParams(event) }
        }
        eventSubject.onNext(event)
    }

    private fun saveEventCompletable(event: EtsEvent) =
        Single.fromCallable { registerEventRepository.addEvent(event) }
            .doOnSuccess { id ->
                logger.i("$TAG Event registered, id: $id, event: $event")
                // Only immediate events are forwarded, and only after addEvent has returned their
                // id, so the sender only receives ids of stored events.
                if (event.isImmediate) {
                    registeredImmediateEventIdSubject.onNext(id)
                }
            }
            .doOnError { error ->
                logger.e("$TAG Event registration error, name: ${event.name}", error)
            }
            .ignoreElement()
            .onErrorComplete()
            .subscribeOn(Schedulers.io())
}
