/*
 * Forwards analytics events and purchases to the Facebook app-events logger, and delays SDK
 * start-up until consent is given. The init block waits for the first true value from the consent
 * observable, then turns on auto-init and auto-logging, fully initializes the SDK and completes
 * initCompletable. If the stream fails first, that error goes to initCompletable. The logger
 * itself is created lazily on the first send.
 */
package com.lorrafen.analytics.facebook

import android.content.Context
import com.lorrafen.analytics.AnalyticsAdapter
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.event.EventInfo
import com.lorrafen.analytics.event.RevenueEvent
import com.lorrafen.consent2.ConsentApi
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import io.reactivex.rxkotlin.subscribeBy
import java.math.BigDecimal
import java.util.Currency

/**
 * Analytics adapter for Facebook Analytics.
 */
internal class FacebookAdapter(context: Context, consent: ConsentApi) : AnalyticsAdapter("facebook") {

    private val logger: AppEventsLogger by lazy { AppEventsLogger.newLogger(context) }

    init {
        // firstOrError also signals an error if the observable completes without ever emitting
        // true, so initCompletable fails in that case too.
        consent
            .consentObservable
            .filter { it } //Just wait consent
            .firstOrError()
            .subscribeBy(
                onError = {
                    initCompletable.onError(it)
                },
                onSuccess = {
                    FacebookSdk.setAutoInitEnabled(true)
                    FacebookSdk.setAutoLogAppEventsEnabled(true)
                    FacebookSdk.fullyInitialize()
                    initCompletable.onComplete()
                }
            )
    }

    override fun sendEvent(event: Event, eventInfo: EventInfo) {
        logger.logEvent(
            event.name,
            event.data
        )
    }

    override fun sendRevenueEvent(event: RevenueEvent, eventInfo: EventInfo) {
        // Currency.getInstance throws IllegalArgumentException for a code that is not a valid ISO
        // 4217 currency.
        logger.logPurchase(
            BigDecimal.valueOf(event.revenue),
            Currency.getInstance(event.currency)
        )
    }
}
