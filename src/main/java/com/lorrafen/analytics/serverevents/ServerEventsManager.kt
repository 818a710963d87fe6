/*
 * Loads events from the server once per new session and passes each one to the analytics consumer.
 * Nothing starts until consent first reports true. After that, the flow waits for the
 * advertising-id lookup to finish, then reacts to each true from the session tracker. Each such
 * session takes a config from the subject fed by setConfig, and only an enabled config triggers a
 * load.
 */
package com.lorrafen.analytics.serverevents

import android.content.Context
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.analytics.log.AnalyticsLog
import com.lorrafen.analytics.serverevents.config.ServerEventsConfig
import com.lorrafen.analytics.serverevents.web.ServerEventsRequestManager
import com.lorrafen.consent2.ConsentApi
import com.lorrafen.identification.Identification
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.web.ConnectionManager
import io.reactivex.subjects.BehaviorSubject

internal class ServerEventsManager(
    context: Context,
    connectionManager: ConnectionManager,
    consent: ConsentApi,
    private val sessionTracker: SessionTracker,
    private val identification: Identification,
    private val analytics: AnalyticsEventConsumer,
    private val requestManager: ServerEventsRequestManager = ServerEventsRequestManager(
        context, connectionManager
    )
) {

    /**
     * Keeps the latest config, so a session that starts after setConfig reads it at once, while an
     * earlier session waits for the first call.
     */
    private val configSubject: BehaviorSubject<ServerEventsConfig> = BehaviorSubject.create()

    init {
        // Only the first true value counts, so start runs at most once.
        consent.consentObservable
            .filter { it }
            .firstOrError()
            .doOnSuccess { start() }
            .subscribe()
    }

    private fun start() {
        identification.googleAdId
            .ignoreElement()
            .doOnComplete { AnalyticsLog.v("[ServerEvents] identification loading completed") }
            .andThen(sessionTracker.asSimpleObservable())
            .filter { it }
            .doOnNext { AnalyticsLog.v("[ServerEvents] New session started, waiting for config") }
            .flatMapSingle { configSubject.firstOrError() }
            .doOnNext { AnalyticsLog.v("[ServerEvents] Config is received, isEnabled: ${it.isEnabled}") }
            .filter { it.isEnabled }
            .doOnNext {
                AnalyticsLog.v("[ServerEvents] start loading server side events")
                // The load runs in its own subscription, and a failure is logged and treated as an
                // empty list, so nothing is sent for that session.
                requestManager.loadServerEvents()
                    .doOnError { AnalyticsLog.v("[ServerEvents] loading server side events failed: ${it.message}") }
                    .onErrorReturn { emptyList() }
                    .doOnSuccess { events ->
                        AnalyticsLog.v("[ServerEvents] events received (count: ${events.size}, start sending")
                        events.forEach { analytics.onEvent(it) }
                    }
                    .subscribe()

            }
            .subscribe()
    }

    fun setConfig(config: ServerEventsConfig) {
        configSubject.onNext(config)
    }
}
