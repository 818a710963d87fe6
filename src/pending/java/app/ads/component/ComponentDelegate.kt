/*
 * Supplies the logging dependencies an ad component needs. Each getter reads its value again from
 * the shared dependency container on every access, so nothing is cached in this delegate.
 */
package app.ads.component

import app.ads.analytics.AnalyticsTracker
import app.ads.di.ComponentDependencies
import app.ads.logger.LoggerDi
import app.ads.settings.AdSettings
import app.session.SessionTracker
import app.time.Calendar2

internal class ComponentDelegate(
    private val component: AdComponent,
    private val dependencies: ComponentDependencies
) : LoggerDi {

    override val settings: AdSettings
        get() = dependencies.di.settings

    override val analyticsTracker: AnalyticsTracker
        get() = dependencies.di.analyticsTracker

    override val calendar: Calendar2
        get() = dependencies.di.calendar

    override val sessionTracker: SessionTracker
        get() = dependencies.di.sessionTracker
}
