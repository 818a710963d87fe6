package app.ads.listeners

import ads.banner.AdEventContext
import app.abtest.config.BiddingConfig
import bidding.BidEventReporter
import kotlinx.coroutines.coroutineScope

/**
 * Bidding mode banner mediator loader (MaxAdUnits).
 *
 * @property biddingConfig Supplies the floors and the ad unit id
 * @property adRetryTimeout Delay between floor attempts
 */
class BiddingBannerMaxMediatorLoader(
    maxWrapper: MaxWrapper,
    config: AdConfig,
    val biddingConfig: BiddingConfig,
    bannerViewPool: BannerViewPool,
    calendar: Calendar2,
    attemptLogger: BidEventReporter,
    loggerDi: AdAnalytics,
    controllerAttemptTracker: AttemptTracker,
    applicationTracker: ApplicationTracker,
    val adRetryTimeout: RetryTimeout
) : BaseBannerMaxMediatorLoader(
    maxWrapper, config, bannerViewPool, calendar,
    attemptLogger, loggerDi, controllerAttemptTracker,
    applicationTracker
) {
    override suspend fun load(mediator: AdLoadParams, appEventContext: AdEventContext) {
        // When bidding is disabled, no recorder or tracker is set up and control passes straight
        // to reload.
        if (!biddingConfig.isEnabled) {
            MaxLog.debug { "MaxMediatorLoader [BANNER][Applovin Max Multiadunits] Mode(1): load attempt -> disabled" }
            reload(false)
            return
        }

        // Each load gets a fresh recorder, so attempt records carry this call's event context.
        attemptRecorder = AttemptRecorder(AdType.BANNER, appEventContext)
        attemptTracker.begin(loggerOwner)

        // coroutineScope waits for every child, including the floor loop and the preinit action.
        // So load() suspends until the whole cycle ends. loadJob is set to the floor loop as soon
        // as it is launched.
        coroutineScope {
            loadJob = BiddingBannerLoadJob(this@BiddingBannerMaxMediatorLoader, adRetryTimeout, mediator, appEventContext).start(this)
        }
    }
}
