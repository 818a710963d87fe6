/*
 * Forwards analytics events to an ETS tracker, turning each event and its info into an EtsEvent
 * whose params Bundle copies the event data. The tracker is built on an io thread at construction,
 * and the outcome goes to initCompletable. Events can be sent only after that work has assigned
 * tracker.
 */
package com.lorrafen.analytics.ets

import android.content.Context
import android.os.Bundle
import com.lorrafen.analytics.AnalyticsAdapter
import com.lorrafen.analytics.ets.domain.EtsEvent
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.event.EventInfo
import com.lorrafen.analytics.event.RevenueEvent
import com.lorrafen.identification.Identification
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

internal class EtsAdapter(
    context: Context
) : AnalyticsAdapter(
    name = "ets"
) {
    /**
     * Reading this before the background init assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tracker: EtsTrackerApi

    init {
        Completable.fromAction {
            init(context)
        }
        .subscribeOn(Schedulers.io())
        .subscribe(initCompletable)
    }

    private fun init(context: Context) {
        tracker = EtsTracker(
            context = context,
            appId = Identification.instance.easyAppId
        )
    }

    override fun sendEvent(event: Event, eventInfo: EventInfo) {
        tracker.trackEvent(
            event = EtsEvent(
                name = event.name,
                params = Bundle().apply {
                    putAll(event.data)
                },
                timestamp = event.timestamp,
                isImmediate = eventInfo.immediate
            )
        )
    }

    override fun sendRevenueEvent(event: RevenueEvent, eventInfo: EventInfo) {
        tracker.trackEvent(
            event = EtsEvent(
                name = event.name,
                params = Bundle().apply {
                    putAll(event.data)
                    // These are written after putAll, so they replace any "value" or "currency"
                    // entries already in event.data.
                    putDouble("value", event.revenue)
                    putString("currency", event.currency)
                },
                timestamp = event.timestamp,
                isImmediate = eventInfo.immediate
            )
        )
    }
}
