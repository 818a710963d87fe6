/*
 * Loads one BidMachine banner per call and suspends until the SDK answers or the call is
 * cancelled. It reads the floor price and placement from the auction triple, creates a view inside
 * the registered banner container and builds a request with that floor. A BidLoadListener resumes
 * the coroutine with success or failure. A cancellation handler shares its pending flag, so a view
 * that no banner takes is still released.
 */
package bidmachine

import ad.LogHolder
import app.dalvavel.AdLoadResult
import adload.LoadParams
import adloader.AdLoaderBase
import adloader.AdUnit
import analytics.AdAnalytics
import bid.BidPrice
import io.bidmachine.PriceFloorParams
import io.bidmachine.banner.BannerRequest
import io.bidmachine.banner.BannerSize
import io.bidmachine.banner.BannerView
import java.util.concurrent.atomic.AtomicBoolean
import java.util.logging.Level
import kotlinx.coroutines.suspendCancellableCoroutine
import loaderparams.BannerLoaderParams
import app.abtest.config.LogHelper
import ui.DebugModeChecker

class BidMachineBannerLoader(
    params: BannerLoaderParams,
) : AdLoaderBase<String, BidMachineProvider>(params.provider, params.dependencies.analytics.tracker) {

    val config: AdAnalytics = params.dependencies.analytics

    override suspend fun loadAd(
        auction: Triple<*, BidPrice, String?>?,
        params: LoadParams,
        timeout: Long,
    ): AdLoadResult {
        val adUnit = params as AdUnit
        // With no auction, price or placement, the floor is 0.0 and the placement is empty; that
        // floor is still added to the request.
        val priceFloor = auction?.second?.price ?: 0.0
        val placement = auction?.third ?: ""

        val log = LogHolder.log
        val level = Level.CONFIG
        if (log.isEnabled) {
            LogHelper.log("[BidMachineBanner] process request with priceFloor ", priceFloor.toString(), log.logger, level)
        }

        val container = bannerContainer
        // Without a registered container or its config, the call fails at once and creates no
        // view.
        val adConfig = container?.config ?: return createFailure(placement, "Not registered.")

        return suspendCancellableCoroutine { continuation ->
            val context = container.context
            // Larger banner on large screens
            val adSize = if (DebugModeChecker.isTablet(context)) BannerSize.Size_728x90 else BannerSize.Size_320x50

            val adView = BannerView(context)
            // The view joins the container before loading, so each path that drops it also removes
            // it from its parent.
            container.addBanner(adView)

            val adRequest = BannerRequest.Builder()
                .setSize(adSize)
                .setPriceFloorParams(PriceFloorParams().addPriceFloor(priceFloor))
                .build()

            // Shared by the listener and the cancellation handler; it stays true until a loaded
            // banner takes the view.
            val pending = AtomicBoolean(true)
            adView.setListener(
                BidLoadListener(
                    params = adUnit,
                    loader = this,
                    loadStartTime = timeout,
                    placement = placement,
                    adConfig = adConfig,
                    adView = adView,
                    adRequest = adRequest,
                    isPending = pending,
                    continuation = continuation,
                    priceFloor = priceFloor,
                )
            )
            // Registered before load starts, so a cancellation during the request still reaches
            // the view.
            continuation.invokeOnCancellation(DestroyOnCancel(this, pending, adView))
            adView.load(adRequest)
        }
    }
}
