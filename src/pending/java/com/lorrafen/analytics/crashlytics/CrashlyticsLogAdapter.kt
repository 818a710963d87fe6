package com.lorrafen.analytics.crashlytics

import com.lorrafen.analytics.AnalyticsAdapter
import com.lorrafen.analytics.event.CustomEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Crashlytics analytics extension to add Firebase Crashlytics as tracking adapter.
 */
internal class CrashlyticsLogAdapter : AnalyticsAdapter("crashlytics_log") {

    private val firebaseCrashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()

    /**
     * No async setup is needed, so the adapter reports itself ready at construction.
     */
    init {
        initCompletable.onComplete()
    }

    /**
     * Use this method to send an event to the service
     *
     * @param event The event to send
     */
    override fun sendEvent(event: CustomEvent) {
        // Events are written as Crashlytics log lines, not tracked as events.
        firebaseCrashlytics.log(event.toCrashlyticsMsg())
    }

}
