/*
 * Exposes the holder's shared services through the LoggerDi properties. Each getter reads
 * holder.services anew, so a replaced services object is seen on the next access without
 * rebuilding the delegate.
 */
package app.ixnotec

import adsettings.AdSettings
import analytics.AnalyticsTracker
import calendar.Calendar2
import continuation.Continuation
import di.LoggerDi
import holder.AdHolder
import sdk.SdkConfig

class AdSdkDelegate(val config: SdkConfig, private val holder: AdHolder) : LoggerDi {

    override val settings: AdSettings
        get() = holder.services.settings
    override val analytics: AnalyticsTracker
        get() = holder.services.analytics
    override val calendar: Calendar2
        get() = holder.services.calendar
    override val continuation: Continuation
        get() = holder.services.continuation
}
