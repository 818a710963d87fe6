/*
 * Tracks ads-personalization and limit-ad-tracking states from two ConsentApi observables,
 * subscribed on the io scheduler at construction, and writes them as 0/1 flags into each event
 * passed to attachToEvent. Volatile fields let io-thread writes reach readers on other threads;
 * both flags stay 0 until the first emission.
 */
package com.lorrafen.consent.analytics.provider

import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.provider.AnalyticsInfoProvider
import com.lorrafen.consent.ConsentApi
import io.reactivex.schedulers.Schedulers

internal class AdsConsentInfoProvider(consentApi: ConsentApi) : AnalyticsInfoProvider {

    @Volatile
    private var personalized: Int = 0

    @Volatile
    private var lat: Int = 0

    init {
        consentApi.asConsentAdsObservable()
            .doOnNext { personalized = if (it.isPersonalized) 1 else 0 }
            .subscribeOn(Schedulers.io())
            .subscribe()

        consentApi.getLimitAdTrackingObservable()
            .doOnNext { lat = if (it) 1 else 0 }
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    override fun attachToEvent(eventBuilder: Event.Builder) {
        eventBuilder.apply {
            set(PERSONALIZED, personalized)
            set(LAT, lat)
        }
    }
}
