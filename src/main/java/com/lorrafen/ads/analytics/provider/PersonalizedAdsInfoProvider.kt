/*
 * Records whether ads from a given network are personalized, as 1 or 0, using the latest consent
 * value pushed by the consent API.
 */
package com.lorrafen.ads.analytics.provider

import com.lorrafen.ads.AdNetwork
import com.lorrafen.analytics.event.Event
import com.lorrafen.consent2.ConsentAds
import com.lorrafen.consent2.ConsentApi

private const val PERSONALIZED_ADS = "personalized_ads"

class PersonalizedAdsInfoProvider(
    consentApi: ConsentApi
) {
    /**
     * Only the subscription sets this, so attachToEvent throws if it is called before the first
     * emission.
     */
    private lateinit var consentAds: ConsentAds

    init {
        consentApi.adsConsentObservable
            .subscribe { newValue -> consentAds = newValue }
    }

    fun attachToEvent(
        eventBuilder: Event.Builder,
        adNetwork: AdNetwork
    ) {
        eventBuilder.set(PERSONALIZED_ADS, if (consentAds.isPersonalized(adNetwork.value)) 1 else 0)
    }
}
