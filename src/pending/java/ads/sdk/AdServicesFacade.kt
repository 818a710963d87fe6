/*
 * Implements the ad analytics interface by passing each of its five calls to the analytics object
 * held by the placement rules dependency. Callers therefore get whatever settings, tracker,
 * calendar, continuation and ad type property that object returns.
 */
package ads.sdk

import app.ads.listeners.AmazonBannerLoader
import ads.analytics.AdTypeAnalyticsProperty
import ads.core.Continuation
import ads.max.MaxWrapper
import ads.mediation.MediationRules
import ads.placement.MultiPlacementRules
import ads.price.PriceRuleSet
import ads.settings.AdSettings
import ads.tracking.AdAnalytics
import analytics.AnalyticsTracker
import bidding.BidEventReporter
import settings.remote.RemoteSettings
import util.time.Calendar2

class AdServicesFacade(
    private val configProvider: MaxWrapper,
    private val trackerFactory: AmazonBannerLoader,
    private val adServices: MultiPlacementRules,
    private val consentStore: MediationRules,
    private val networkRegistry: BidEventReporter,
    private val priceRules: PriceRuleSet,
    private val remoteSettings: RemoteSettings
) : AdAnalytics {
    /**
     * Each accessor reads adServices.analytics again on every call; no result is stored in this
     * class.
     */
    override fun adSettings(): AdSettings = adServices.analytics.adSettings()
    override fun analyticsTracker(): AnalyticsTracker = adServices.analytics.analyticsTracker()
    override fun calendar(): Calendar2 = adServices.analytics.calendar()
    override fun continuation(): Continuation = adServices.analytics.continuation()
    override fun adTypeProperty(): AdTypeAnalyticsProperty = adServices.analytics.adTypeProperty()
}
