/*
 * Counts analytics events by name in persistent settings and reports the totals as one ad_count
 * event with the connection type attached. The name set from eventProvider switches the feature:
 * an empty set stops session monitoring and the timer, while a non-empty one stores the set and
 * starts monitoring. Session state codes then stop, flush or start EventAggregatorTimer, which
 * calls back flushEvents through the listener interface on each tick.
 */
package com.lorrafen.analytics.aggregation

import com.lorrafen.analytics.AnalyticsEvent
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.analytics.AnalyticsEventParam
import com.lorrafen.analytics.aggregation.config.EventAggregatorConfig
import com.lorrafen.analytics.aggregation.settings.EventAggregatorSettings
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.log.AnalyticsLog
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.web.ConnectionManager

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

internal class EventAggregator constructor(
    private val connectionManager: ConnectionManager,
    private val sessionTracker: SessionTracker,
    private val settings: EventAggregatorSettings,
    private val eventConsumer: AnalyticsEventConsumer,
    eventProvider: Observable<Set<String>>
) : EventAggregatorTimerListener {

    private lateinit var events: Set<String>
    private val timer: EventAggregatorTimer = EventAggregatorTimer(this)
    private var lifecycleDisposable: Disposable? = null

    /**
     * A new config restarts a running timer only when the flush interval changed; a stopped timer
     * picks up the interval on its next start.
     */
    var config: EventAggregatorConfig = EventAggregatorConfig.empty()
        set(value) {
            field = value
            AnalyticsLog.v("[Aggregator] Config received $value")

            if (timer.intervalSec != config.flushIntervalSec) {
                timer.restart(intervalSec = config.flushIntervalSec)
            }
        }

    private fun startLifecycleMonitoring() {
        // Guards against a second subscription when the provider emits another non-empty set.
        if (lifecycleDisposable != null) {
            AnalyticsLog.v("[Aggregator] startLifecycleMonitoring skipped, already running")
            return
        }

        // flatMap merges the state streams of each session the tracker emits into one stream.
        lifecycleDisposable = sessionTracker.asObservable()
            .flatMap { it.asObservable() }
            .doOnNext {
                // Raw session state codes emitted by the session
                when (it) {
                    // Code 102 stops the timer before flushing, so no ticks follow that flush; 101
                    // flushes and then starts the timer; 103 only starts it, which does nothing if
                    // it already runs.
                    102 -> {
                        timer.stop()
                        flushEvents()
                    }
                    101 -> {
                        flushEvents()
                        timer.start(intervalSec = config.flushIntervalSec)
                    }
                    103 -> {
                        timer.start(intervalSec = config.flushIntervalSec)
                    }
                    else -> Unit
                }
            }
            .subscribe()
    }

    private fun stopLifecycleMonitoring() {
        lifecycleDisposable?.dispose()
        lifecycleDisposable = null
    }

    init {
        eventProvider
            .doOnNext { eventList ->
                if (eventList.isEmpty()) {
                    AnalyticsLog.w("[Aggregator] Event list is empty, functionality disabled.")
                    stopLifecycleMonitoring()
                    timer.stop()
                } else {
                    AnalyticsLog.i("[Aggregator] initialized with events: $eventList")
                    events = eventList
                    startLifecycleMonitoring()
                }
            }
            .subscribe()
    }

    fun onEvent(event: Event) {
        // Every name is counted; which counts get reported is decided at flush time by the current
        // events set.
        val eventCount = settings.incrementEventCount(event.name)
        AnalyticsLog.v("[Aggregator] Increment event ${event.name} count to $eventCount")
    }

    override fun flushEvents() {
        AnalyticsLog.v("[Aggregator] Flushing aggregated event")

        // Counts are read on the io scheduler and the event is built on computation. Errors are
        // only logged, and the subscription is not kept, so a flush cannot be cancelled once
        // begun.
        Single
            .fromCallable { settings.extractEventsCount(events) }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .doOnSuccess { counts ->
                AnalyticsLog.i("[Aggregator] Flushing data: $counts")
                val eventBuilder = Event.Builder(name = AnalyticsEvent.ad_count.toString())
                // Each counted name is renamed via mapEventName and becomes one parameter of the
                // ad_count event.
                counts.forEach { (eventName, count) ->
                    eventBuilder.set(mapEventName(eventName), count)
                }
                eventBuilder.set(AnalyticsEventParam.connection, connectionManager.connectionType)

                eventBuilder.build().send(eventConsumer)
            }
            .doOnError { e ->
                AnalyticsLog.e("[Aggregator] Error on flushing aggregated event", e)
            }
            .subscribe()
    }

    companion object {
        private val eventNames = mapOf(
            "ad_banner_request" to "banner_request",
            "ad_banner_loaded" to "banner_loaded",
            "ad_banner_failed" to "banner_failed",
            "ad_interstitial_request" to "inter_request",
            "ad_interstitial_cached" to "inter_loaded",
            "ad_interstitial_failed" to "inter_failed",
            "ad_rewarded_request" to "rewarded_request",
            "ad_rewarded_cached" to "rewarded_loaded",
            "ad_rewarded_failed" to "rewarded_failed"
        )

        /**
         * Returns the short parameter name, or the input unchanged; for example,
         * "ad_rewarded_cached" becomes "rewarded_loaded", while "ad_click" stays "ad_click".
         */
        fun mapEventName(eventName: String): String =
            eventNames[eventName] ?: eventName
    }
}
