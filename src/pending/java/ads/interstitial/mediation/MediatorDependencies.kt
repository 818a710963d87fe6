/*
 * Holds the shared services a mediator proxy draws on when building its concrete manager, such as
 * the bid requester, loggers and trackers.
 */
package ads.interstitial.mediation

import ba.BidRequester
import c8.AnalyticsLogger
import d6.AdSdkComponent
import k7.ImpressionTracker
import n6.NetworkConfig
import xa.MaxWrapper
import bidding.BidEventReporter

internal class MediatorDependencies(
    val adRevenueTracker: AdSdkComponent,
    val dispatchers: MaxWrapper,
    val bidRequester: BidRequester,
    val analyticsLogger: AnalyticsLogger,
    val impressionTracker: ImpressionTracker,
    val adFormatConfig: BidEventReporter,
    val networkConfig: NetworkConfig,
)
