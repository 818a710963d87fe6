/*
 * Provides an ad module's analytics dependencies by reading each from the module dependency
 * container on every access, so none is cached. It also exposes the ad type analytics property.
 */
package app.ads.module

import app.ads.analytics.AdAnalytics
import ads.analytics.AdTypeAnalyticsProperty
import app.ads.analytics.AnalyticsTracker
import app.ads.settings.AdSettings
import app.session.SessionTracker
import app.time.Calendar2

internal class ModuleDelegate(
    private val module: AdModule,
    private val dependencies: ModuleDependencies
) : AdAnalytics {

    override val settings: AdSettings
        get() = dependencies.di.settings

    override val analyticsTracker: AnalyticsTracker
        get() = dependencies.di.analyticsTracker

    override val calendar: Calendar2
        get() = dependencies.di.calendar

    override val sessionTracker: SessionTracker
        get() = dependencies.di.sessionTracker

    override val adTypeAnalyticsProperty: AdTypeAnalyticsProperty
        get() = dependencies.di.adTypeAnalyticsProperty
}
