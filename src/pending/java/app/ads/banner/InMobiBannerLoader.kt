/*
 * Loads one InMobi banner per auction result and suspends until BannerLoadListener reports success
 * or failure, or until the coroutine is cancelled. The auction pair supplies the price floor and
 * the placement id. Missing auction data or an unregistered container gives a request error
 * without contacting InMobi. A shared AtomicBoolean lets the listener and BannerDestroyCallback
 * agree on which of them releases the banner.
 */
package app.ads.banner

import ad.LogHolder
import adconfig.AnalyticsConfig
import ads.banner.Banner
import app.dalvavel.AdLoadResult
import app.dalvavel.PriceParams
import com.inmobi.ads.InMobiBanner
import kotlinx.coroutines.suspendCancellableCoroutine
import loader.AdLoaderBase
import loader.AdUnit
import loaderargs.BannerArgs
import price.Floor
import utils.DebugModeChecker
import java.util.concurrent.atomic.AtomicBoolean

internal class InMobiBannerLoader(
    args: BannerArgs
) : AdLoaderBase<Long, BannerAdStrategy>(
    args.strategy,
    args.components.analyticsConfig.calendar
) {

    val analyticsConfig: AnalyticsConfig = args.components.analyticsConfig

    override suspend fun loadAd(
        auction: Pair<Floor, Long>?,
        params: PriceParams,
        startTime: Long
    ): AdLoadResult<Banner> {
        // The cast throws ClassCastException if params is not an AdUnit.
        val adUnit = params as AdUnit
        if (auction == null) {
            return createRequestError("", "Unable to serve ad due to missing adUnit.")
        }

        val priceFloorValue = auction.first.value
        val placementId = auction.second
        LogHolder.logger.config("[InMobiBanner] process request with priceFloor $priceFloorValue & placementId: $placementId")

        // Read once into a local so that the null checks and the later uses all see the same
        // container.
        val container = container
        val registration = container?.registration
        if (container == null || registration == null) {
            return createRequestError(placementId.toString(), "Not registered.")
        }

        return suspendCancellableCoroutine { continuation ->
            val context = container.context
            val isTablet = DebugModeChecker.isTablet(context)
            val banner = InMobiBanner(context, placementId).apply {
                setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF)
                setEnableAutoRefresh(false)
                // Tablets request 728x90 and other devices request 320x50.
                setBannerSize(
                    if (isTablet) 728 else 320,
                    if (isTablet) 90 else 50
                )
            }

            val pending = AtomicBoolean(true)
            val onAdLoadCallback = BannerLoadListener(
                loader = this,
                adUnit = adUnit,
                placementId = placementId,
                priceFloor = priceFloorValue,
                startTime = startTime,
                registration = registration,
                pending = pending,
                banner = banner,
                container = container,
                continuation = continuation
            )
            // Registered before load, so a cancellation at any point while the load is still
            // pending destroys the banner.
            continuation.invokeOnCancellation(BannerDestroyCallback(pending, banner))
            // The listener is set before load so that no callback is missed.
            banner.setListener(onAdLoadCallback)
            banner.load()
        }
    }
}
