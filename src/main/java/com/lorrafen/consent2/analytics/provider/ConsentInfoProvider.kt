package com.lorrafen.consent2.analytics.provider

import com.lorrafen.PublicApi
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.provider.AnalyticsInfoProvider

/**
 * Analytics info provider which combines another info providers
 * and attach them on event
 */
@PublicApi
class ConsentInfoProvider(

    /**
     * Returns LAT info provider
     */
    val latStateProvider: AnalyticsInfoProvider,

    /**
     * Returns region info provider
     */
    val regionStateProvider: AnalyticsInfoProvider,

    /**
     * Returns easy consent info provider
     */
    val easyConsentStateProvider: AnalyticsInfoProvider,

    /**
     * Returns gdpr consent info provider
     */
    val gdprConsentStateProvider: AnalyticsInfoProvider,

    /**
     * Returns ccpa consent info provider
     */
    val ccpaConsentStateProvider: AnalyticsInfoProvider
) : AnalyticsInfoProvider {

    /**
     * setOf keeps insertion order, so providers attach in this listed order. An equal provider
     * passed twice is kept and attached only once.
     */
    private val providers: Set<AnalyticsInfoProvider> = setOf(
        latStateProvider,
        regionStateProvider,
        easyConsentStateProvider,
        gdprConsentStateProvider,
        ccpaConsentStateProvider
    )

    /**
     * Attach analytics info to [Event.Builder]
     * @param eventBuilder Event builder to add info
     */
    override fun attachToEvent(eventBuilder: Event.Builder) {
        // Delegates to every provider in set order and adds no keys of its own.
        providers.forEach { provider ->
            provider.attachToEvent(eventBuilder)
        }
    }
}
