/*
 * Base for adapters that forward CustomEvents to one analytics service. Events passed to onEvent
 * wait in a UnicastSubject until the subclass completes initCompletable. startTracking then
 * subscribes, filters them through isEventValid and sends RevenueEvents to sendRevenueEvent and
 * all others to sendEvent. If initialization fails, the queue is completed and later events are
 * dropped.
 */
package com.lorrafen.analytics

import com.lorrafen.analytics.event.CustomEvent
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.event.EventInfo
import com.lorrafen.analytics.event.RevenueEvent
import com.lorrafen.analytics.log.AnalyticsLog
import io.reactivex.subjects.CompletableSubject
import io.reactivex.subjects.UnicastSubject
import org.json.JSONException

abstract class AnalyticsAdapter protected constructor(val name: String) {

    /**
     * A UnicastSubject takes a single subscriber, which startTracking supplies once
     * initCompletable completes.
     */
    private val queue = UnicastSubject.create<CustomEvent>()

    protected val initCompletable = CompletableSubject.create()

    init {
        initCompletable
                .doOnComplete { startTracking() }
                .doOnError {
                    AnalyticsLog.e(it.message ?: "", it)
                    queue.onComplete()
                }
                .subscribe()
    }

    private fun startTracking() {
        queue
                .filter { isEventValid(it) }
                .doOnNext {
                    AnalyticsLog.v("Sending event " + it.name + " to " + name)
                    if (it.event is RevenueEvent) {
                        // A JSONException from one revenue event is logged here, so later events
                        // are still delivered.
                        try {
                            sendRevenueEvent(it.event as RevenueEvent, it.eventInfo)
                        } catch (e: JSONException) {
                            AnalyticsLog.e(e.message ?: "", e)
                        }
                    } else {
                        sendEvent(it.event, it.eventInfo)
                    }
                }
                .subscribe()
    }

    /**
     * Subclasses override this to drop events; the default accepts every event.
     */
    protected open fun isEventValid(event: CustomEvent): Boolean {
        return true
    }

    /**
     * Synchronized because a subject's onNext must not be called from several threads at once.
     */
    @Synchronized
    fun onEvent(event: CustomEvent) {
        queue.onNext(event)
    }

    protected abstract fun sendEvent(event: Event, eventInfo: EventInfo)

    @Throws(JSONException::class)
    protected abstract fun sendRevenueEvent(event: RevenueEvent, serviceInfo: EventInfo)

}
