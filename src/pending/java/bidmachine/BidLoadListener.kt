/*
 * Receives the outcome of one BidMachine banner load and resumes the suspended load call with it.
 * On success it builds the ad context and banner wrapper, clears the shared pending flag and
 * resumes with a success that carries the auction price. On failure it resumes with the loader's
 * failure result and, while the flag is still set, destroys and detaches the view.
 */
package bidmachine

import adcontext.AdContext
import app.dalvavel.AdLoadResult
import adloader.AdUnit
import ads.banner.BannerAdConfig
import io.bidmachine.banner.BannerRequest
import io.bidmachine.banner.BannerView
import io.bidmachine.banner.SimpleBannerListener
import io.bidmachine.utils.BMError
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import tracking.AdEventTrackerInput
import ui.ViewUtils

class BidLoadListener(
    val params: AdUnit,
    val loader: BidMachineBannerLoader,
    val loadStartTime: Long,
    val placement: String,
    val adConfig: BannerAdConfig,
    val adView: BannerView,
    val adRequest: BannerRequest,
    val isPending: AtomicBoolean,
    val continuation: CancellableContinuation<AdLoadResult>,
    val priceFloor: Double,
) : SimpleBannerListener() {

    override fun onAdLoaded(ad: BannerView) {
        val auctionResult = ad.auctionResult
        // Falls back to the unit's floor price when there is no auction result or no price; with
        // no result and a floor of 0.5, the reported price is 0.5.
        val networkPrice = auctionResult?.price ?: params.floorPrice
        val adContext = AdContext(
            adType = loader.adType,
            adUnit = params.unitInfo,
            networkCpm = networkPrice,
            logTimeStart = loadStartTime,
            logTimeEnd = loader.timeProvider.currentTime(),
            adNetwork = (loader.provider as BidMachineProvider).network,
            instanceId = placement,
            adNetworkInstanceId = ad.auctionResult?.networkKey,
            impressionId = ad.auctionResult?.id,
        )
        // Constructing the banner replaces this listener on the view with a click listener.
        val banner = BidMachineBanner(
            adView = adView,
            adContext = adContext,
            eventTrackerInput = AdEventTrackerInput(adContext, adConfig, cacheAppearTime = true, params, loader.config),
            request = adRequest,
        )

        // Once cleared, neither the failure path nor the cancellation handler destroys the view,
        // because the banner now holds it.
        isPending.set(false)

        val result = AdLoadResult.AdLoadSuccess(
            network = loader.adNetwork,
            priority = loader.priority,
            placement = placement,
            priceFloor = priceFloor,
            networkPrice = networkPrice,
            ad = banner,
        )
        // An inactive continuation, whether cancelled or already completed, is not resumed again,
        // and the view nobody takes is torn down.
        if (continuation.isActive) {
            continuation.resume(result)
        } else {
            adView.setListener(null)
            adView.destroy()
            ViewUtils.removeFromParent(adView)
        }
    }

    override fun onAdLoadFailed(ad: BannerView, error: BMError) {
        // Uses the same check as the cancellation handler, so a view already held by a banner is
        // left alone.
        if (isPending.get()) {
            adView.setListener(null)
            adView.destroy()
            ViewUtils.removeFromParent(adView)
        }

        val failure = loader.createFailure(placement, error.message)
        if (continuation.isActive) {
            continuation.resume(failure)
        }
    }
}
