/*
 * Loads one banner by turning the SDK's callback-based request into a suspending call. It checks
 * the auction response and container, builds a spot with a view controller, and suspends until the
 * request listener resumes it with success or failure. A shared pending flag tells the
 * cancellation handler whether the spot still belongs to this load and should be destroyed.
 */
package app.miterix

import adanalytics.AdAnalytics
import app.dalvavel.AdLoadResult
import app.dalvavel.PriceParams
import adloader.AdLoaderBase
import adloader.AdUnit
import ads.banner.Banner
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.atomic.AtomicBoolean
import loaderparams.MiterixLoaderParams
import logging.LogHolder
import pricing.Floor

internal class MiterixBannerLoader(params: MiterixLoaderParams) :
    AdLoaderBase<String, MiterixAdapter>(
        params.adapter,
        params.settings.analyticsConfig.tracker
    ) {

    val analytics: AdAnalytics = params.settings.analyticsConfig

    override suspend fun load(
        auctionResponse: Pair<Floor, String>?, priceParams: PriceParams, timeoutMillis: Long
    ): AdLoadResult<Banner> {
        // Callers must pass an AdUnit as priceParams; anything else throws ClassCastException.
        val adUnit = priceParams as AdUnit

        if (auctionResponse == null) {
            return createFailure("", "Unable to serve ad due to missing adUnit.")
        }

        val adContainer = container
        val adRegistration = adContainer?.bannerPosition
        // The auction response pairs the floor with the placement id to request.
        val priceFloor = auctionResponse.first.value
        val placementId = auctionResponse.second

        LogHolder.config { "[MiterixBanner] process request with priceFloor $priceFloor & placementId: $placementId" }

        // A non-null registration implies a non-null container, which is why adContainer!! below
        // cannot throw.
        return if (adRegistration == null) {
            createFailure(placementId, "Not registered.")
        } else {
            suspendCancellableCoroutine {
                val request = InneractiveAdRequest(placementId)
                // The floor goes to the SDK only in dynamic mode. With dynamic mode off, a floor
                // of 1.5 still travels to the listener and AdContext, but the request carries
                // none.
                if (adapter.dalvaVelConfig.isDynamicEnabled) {
                    request.floorPrice = priceFloor
                }

                val controller = InneractiveAdViewUnitController()
                val adSpot = InneractiveAdSpotManager.get().createSpot()
                // True while the spot belongs to this load; the listener clears it on success,
                // when the banner takes ownership.
                val pending = AtomicBoolean(true)

                adSpot.addUnitController(controller)

                val requestListener = MiterixRequestListener(
                    this,
                    pending,
                    adSpot,
                    it,
                    placementId,
                    adContainer!!,
                    adUnit,
                    priceFloor,
                    timeoutMillis,
                    adRegistration
                )
                // Registered before requestAd, so a cancellation at any point during the request
                // destroys a spot that no banner owns yet.
                it.invokeOnCancellation(DestroySpotOnError(pending, adSpot))
                // Set before requestAd so the SDK's callback has a listener to resume the
                // coroutine; nothing else here resumes it.
                adSpot.requestListener = requestListener
                adSpot.requestAd(request)
            }
        }
    }
}
