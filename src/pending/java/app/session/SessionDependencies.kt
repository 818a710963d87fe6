/*
 * Supplies ad dependencies to sessions by reading the settings, analytics, calendar and scope from
 * the component's dependencies.
 */
package app.session

import analytics.AnalyticsTracker
import component.AdSdkComponent
import config.AdSettings
import dependencies.AdDependencies
import ld.m
import settings.AppSettings
import time.Calendar

internal class SessionDependencies(
    private val appSettings: AppSettings,
    private val componentsProvider: AdSdkComponent
) : AdDependencies {

    /**
     * Each getter asks the component again on every access instead of caching the value.
     */
    override val settings: AdSettings
        get() = componentsProvider.dependencies.getAdSettings()

    override val analytics: AnalyticsTracker
        get() = componentsProvider.dependencies.getAnalytics()

    override val calendar: Calendar
        get() = componentsProvider.dependencies.getCalendar()

    override val scope: m
        get() = componentsProvider.dependencies.getScope()
}
