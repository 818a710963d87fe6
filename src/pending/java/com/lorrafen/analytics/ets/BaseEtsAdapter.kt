package com.lorrafen.analytics.ets

import android.content.Context
import android.os.Bundle
import com.lorrafen.analytics.AnalyticsAdapter
import com.lorrafen.analytics.ets.domain.EtsEvent
import com.lorrafen.analytics.event.CustomEvent
import com.lorrafen.extensions.getDebug
import com.lorrafen.web.identification.Identification
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

/**
 * Base Ets adapter to send analytics events.
 *
 * @param context Application [Context]
 * @param mode Determine that adapter will use only to send analytics to Amazon or via ETS
 */
abstract class BaseEtsAdapter(context: Context, @EtsTrackerMode private val mode: Int) :
        AnalyticsAdapter("ets") {

    /**
     * Assigned on the io thread. Reading it before init has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tracker: EtsTrackerApi

    init {
        // Runs on io because getEasyAppId().blockingGet() blocks. initCompletable completes or
        // errors once the tracker is built.
        Completable.fromAction { init(context) }
                .subscribeOn(Schedulers.io())
                .subscribe(initCompletable)
    }

    private fun init(context: Context) {
        tracker = EtsTracker(context, Identification.instance.getEasyAppId().blockingGet(), context.getDebug(), mode)
    }

    /**
     * Use this method to send an event to the service
     *
     * @param event The event to send
     */
    override fun sendEvent(event: CustomEvent) {
        tracker.trackEvent(
                EtsEvent(
                        event.name,
                        Bundle().also { it.putAll(event.data) },
                        event.timestamp,
                        event.immediate,
                        event.adEvent
                )
        )
    }
}
