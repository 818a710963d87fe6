/*
 * Wraps each of the five consent sources passed in as an analytics info provider and bundles all
 * of them except the region source provider into one ConsentInfoProvider. Every instance is built
 * once, when the component is constructed, and exposed as a read-only property. Callers therefore
 * share these providers instead of creating their own.
 */
package com.lorrafen.consent2.di

import com.lorrafen.analytics.provider.AnalyticsInfoProvider
import com.lorrafen.consent2.agreement.ccpa.CcpaConsentManager
import com.lorrafen.consent2.agreement.easy.EasyConsentManager
import com.lorrafen.consent2.agreement.gdpr.GdprConsentManager
import com.lorrafen.consent2.analytics.provider.CcpaConsentStateProvider
import com.lorrafen.consent2.analytics.provider.ConsentInfoProvider
import com.lorrafen.consent2.analytics.provider.EasyConsentStateProvider
import com.lorrafen.consent2.analytics.provider.GdprConsentStateProvider
import com.lorrafen.consent2.analytics.provider.LatStateProvider
import com.lorrafen.consent2.analytics.provider.RegionStateProvider
import com.lorrafen.consent2.analytics.provider.RegionStateSourceProvider
import com.lorrafen.consent2.applies.AppliesProvider
import com.lorrafen.consent2.lat.LatProvider

internal class AnalyticsComponent(
    latProvider: LatProvider,
    appliesProvider: AppliesProvider,
    easyManager: EasyConsentManager,
    gdprManager: GdprConsentManager,
    ccpaManager: CcpaConsentManager,
) {

    val latStateProvider: AnalyticsInfoProvider = LatStateProvider(latProvider)
    val regionStateProvider: AnalyticsInfoProvider = RegionStateProvider(appliesProvider)
    /**
     * Both region providers wrap the same appliesProvider instance, so their values come from one
     * source.
     */
    val regionSourceProvider: AnalyticsInfoProvider = RegionStateSourceProvider(appliesProvider)
    val easyConsentStateProvider: AnalyticsInfoProvider = EasyConsentStateProvider(easyManager)
    val gdprConsentStateProvider: AnalyticsInfoProvider = GdprConsentStateProvider(gdprManager)
    val ccpaConsentStateProvider: AnalyticsInfoProvider = CcpaConsentStateProvider(ccpaManager)

    /**
     * Kotlin runs property initializers in declaration order, so this has to stay below the five
     * providers it takes. regionSourceProvider is left out here and is handed to loggers on its
     * own elsewhere.
     */
    val consentInfoProvider: ConsentInfoProvider = ConsentInfoProvider(
        latStateProvider, regionStateProvider,
        easyConsentStateProvider, gdprConsentStateProvider, ccpaConsentStateProvider
    )

}
