/*
 * Loads a banner for a DalvaVel bid: the price picks a spot, a registered banner container must
 * exist, and then an ad spot with one ad-view controller is requested inside a Single. Failures
 * reach subscribers as Fail values, not Rx errors. On success a new frame is added to the
 * container and wrapped, with impression data and a logger, into a MiterixBanner that takes over
 * the spot.
 */
package com.lorrafen.ads.networks.miterix.dalvavel.banner

import android.widget.FrameLayout

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.analytics.ImpressionDataImpl
import com.lorrafen.ads.controller.banner.Banner
import com.lorrafen.ads.controller.banner.analytics.BannerLoggerImpl
import com.lorrafen.ads.networks.miterix.dalvavel.banner.di.MiterixBannerDalvaVelAdapterDi
import com.lorrafen.ads.dalvavel.DalvaVelRequestResult
import com.lorrafen.ads.dalvavel.banner.BannerDalvaVelParams
import com.lorrafen.ads.dalvavel.banner.BaseBannerDalvaVelAdapter
import com.lorrafen.ads.dalvavel.log.DalvaVelLog
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import com.fyber.inneractive.sdk.external.InneractiveErrorCode

import io.reactivex.Single

import java.util.concurrent.atomic.AtomicBoolean

internal class MiterixBannerDalvaVelAdapter(
    di: MiterixBannerDalvaVelAdapterDi
) : BaseBannerDalvaVelAdapter<MiterixBannerDalvaVelProvider>(
    provider = di.miterixDalvaVelProvider,
    calendar = di.calendar
) {

    private val loggerDi = di.loggerDi

    override fun loadInternal(
        finalPrice: Double,
        params: BannerDalvaVelParams,
        requestedTimestamp: Long
    ): Single<DalvaVelRequestResult<Banner>> {
        // Returns a Fail right away when no spot key is at or above finalPrice; otherwise
        // priceFloor is the matched key, so finalPrice 2.0 with keys 1.0 and 2.5 gives priceFloor
        // 2.5.
        val (priceFloor, spotId) = provider.resolveSpotId(finalPrice)
            ?: return Single.just(
                DalvaVelRequestResult.Fail(
                    adNetwork = adNetwork,
                    error = "Unable to serve ad due to missing adUnit."
                )
            )

        DalvaVelLog.d("$TAG process request with priceFloor $priceFloor & spotId: $spotId")

        // Copied to a local so the null check smart-casts and the listener below uses this same
        // container even if the property changes later.
        val bannerContainer = bannerContainer
        val bannerPosition = bannerContainer?.bannerPosition
        if (bannerContainer == null || bannerPosition == null) {
            return Single.just(
                DalvaVelRequestResult.Fail(
                    adNetwork = adNetwork,
                    error = "Not registered."
                )
            )
        }

        //prepare request
        val request = InneractiveAdRequest(spotId)
        // The spot and controller are created when loadInternal is called, before subscription; on
        // success this same spot is handed to the banner.
        val adViewController = InneractiveAdViewUnitController()
        val adSpot = InneractiveAdSpotManager.get().createSpot().apply {
            addUnitController(adViewController)
        }

        return Single
            .create<DalvaVelRequestResult<Banner>> { emitter ->
                //prepare disposable
                val dispose = AtomicBoolean(true)

                // prepare request listener
                val listener = object : InneractiveAdSpot.RequestListener {

                    // The spot is not destroyed here; that happens when the cancellable runs after
                    // this emission.
                    override fun onMiterixFailedAdRequest(
                        adSpot: InneractiveAdSpot,
                        errorCode: InneractiveErrorCode
                    ) {
                        DalvaVelLog.i("$TAG Loading failed with error: $errorCode")
                        emitter.onSuccess(
                            DalvaVelRequestResult.Fail(
                                adNetwork = adNetwork,
                                error = errorCode.toString()
                            )
                        )
                    }

                    override fun onMiterixSuccessfulAdRequest(adSpot: InneractiveAdSpot) {
                        // The frame joins the container at load time, before show;
                        // MiterixBanner.destroy later removes it.
                        val adLayout = FrameLayout(bannerContainer.context)

                        bannerContainer.addBannerView(adLayout)


                        // Revenue is recorded as priceFloor, the spot key, not finalPrice.
                        val impressionData = ImpressionDataImpl(
                            adType = adType,
                            id = params.impressionId,
                            requestedTimestamp = requestedTimestamp,
                            loadedTimestamp = calendar.nowTimestamp(),
                            network = AdNetwork.MITERIX_DALVAVEL,
                            adUnit = spotId,
                            revenue = priceFloor
                        )

                        val logger = BannerLoggerImpl(
                            data = impressionData,
                            position = bannerPosition,
                            placement = params.placement,
                            di = loggerDi
                        )


                        // Must come before onSuccess, because the cancellable runs during that
                        // call and would otherwise destroy the spot now owned by the banner.
                        dispose.set(false)
                        emitter.onSuccess(
                            DalvaVelRequestResult.Success(
                                adNetwork = provider.adNetwork,
                                price = priceFloor,
                                priority = priority,
                                ad = MiterixBanner(
                                    view = adLayout,
                                    adSpot = adSpot,
                                    impressionData = impressionData,
                                    logger = logger
                                )
                            )
                        )
                    }
                }

                //on dispose
                emitter.setCancellable {
                    // Rx runs this cancellable on unsubscribe and also right after onSuccess; the
                    // flag is cleared only on a successful load, so a delivered spot stays alive
                    // for the banner while a failed or cancelled one is destroyed.
                    if (dispose.get()) {
                        adSpot.destroy()
                    }
                }

                //start loading
                adSpot.setRequestListener(listener)
                // The listener is set before requestAd so no callback from the request is missed.
                adSpot.requestAd(request)
            }
    }
}
