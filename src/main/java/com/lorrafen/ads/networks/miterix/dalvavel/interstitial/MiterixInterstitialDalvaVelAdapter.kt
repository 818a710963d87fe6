/*
 * Loads a Miterix interstitial for the post-bid auction at a given price. The provider maps the
 * price to a floor and spot id, a new ad spot with a full-screen controller is requested, and the
 * SDK's request callbacks become a single DalvaVelRequestResult emitted by a Single. Failures,
 * including a price with no spot, arrive as a Fail value, not as a stream error. The spot is
 * destroyed on cancellation or after a failed request, and kept once a successful load has handed
 * it to a MiterixInterstitial.
 */
package com.lorrafen.ads.networks.miterix.dalvavel.interstitial

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.analytics.ImpressionDataImpl
import com.lorrafen.ads.controller.interstitial.Interstitial
import com.lorrafen.ads.controller.interstitial.analytics.InterstitialLoggerImpl
import com.lorrafen.ads.dalvavel.DalvaVelRequestResult
import com.lorrafen.ads.dalvavel.interstitial.BaseInterstitialDalvaVelAdapter
import com.lorrafen.ads.dalvavel.interstitial.InterstitialDalvaVelParams
import com.lorrafen.ads.dalvavel.log.DalvaVelLog
import com.lorrafen.ads.networks.miterix.dalvavel.interstitial.di.MiterixInterstitialDalvaVelAdapterDi
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController

import io.reactivex.Single

import java.util.concurrent.atomic.AtomicBoolean

internal class MiterixInterstitialDalvaVelAdapter(
    di: MiterixInterstitialDalvaVelAdapterDi
) : BaseInterstitialDalvaVelAdapter<MiterixInterstitialDalvaVelProvider>(
    di.miterixDalvaVelProvider,
    di.calendar
) {

    /**
     * Kept to build each loaded interstitial's logger.
     */
    private val loggerDi = di.loggerDi

    override fun loadInternal(
        finalPrice: Double,
        params: InterstitialDalvaVelParams,
        requestedTimestamp: Long
    ): Single<DalvaVelRequestResult<Interstitial>> {
        // When resolveSpotId gives null, the Single ends at once with Fail and no SDK objects are
        // created.
        val (priceFloor, spotId) = provider.resolveSpotId(finalPrice)
            ?: return Single.just(
                DalvaVelRequestResult.Fail(
                    adNetwork = adNetwork,
                    error = "Unable to serve ad due to missing adUnit."
                )
            )

        DalvaVelLog.d("$TAG process request with priceFloor $priceFloor & spotId: $spotId")

        // The request, controller and spot are created when loadInternal runs. The ad request
        // itself is only sent on subscription.
        val request = InneractiveAdRequest(spotId)
        // This is the controller type that MiterixInterstitial later casts selectedUnitController
        // to.
        val fullscreenController = InneractiveFullscreenUnitController()
        val adSpot = InneractiveAdSpotManager.get().createSpot().apply {
            addUnitController(fullscreenController)
        }

        return Single
            .create<DalvaVelRequestResult<Interstitial>> { emitter ->
                // Cleared once the spot is handed to the interstitial, which then destroys it.
                val dispose = AtomicBoolean(true)

                val listener = object : InneractiveAdSpot.RequestListener {

                    override fun onMiterixFailedAdRequest(
                        adSpot: InneractiveAdSpot,
                        errorCode: InneractiveErrorCode
                    ) {
                        DalvaVelLog.i("$TAG Loading failed with error: $errorCode")
                        // Failure is emitted as a success value holding Fail, so the auction
                        // treats it as a finished bid. The cancellable then destroys the spot,
                        // because dispose is still true.
                        emitter.onSuccess(
                            DalvaVelRequestResult.Fail(
                                adNetwork = adNetwork,
                                error = errorCode.toString()
                            )
                        )
                    }

                    override fun onMiterixSuccessfulAdRequest(adSpot: InneractiveAdSpot) {
                        // Revenue is the resolved price floor, not finalPrice. For example, if
                        // finalPrice 2.4 resolved to floor 2.0, both revenue and the bid price
                        // below are 2.0.
                        val impressionData = ImpressionDataImpl(
                            adType = adType,
                            id = params.impressionId,
                            requestedTimestamp = requestedTimestamp,
                            loadedTimestamp = calendar.nowTimestamp(),
                            network = AdNetwork.MITERIX_DALVAVEL,
                            adUnit = spotId,
                            revenue = priceFloor
                        )

                        // Must be cleared before onSuccess, because RxJava runs the cancellable
                        // right after emitting. Cleared later, the spot just given to the
                        // interstitial would be destroyed.
                        dispose.set(false)
                        emitter.onSuccess(
                            DalvaVelRequestResult.Success(
                                adNetwork = provider.adNetwork,
                                price = priceFloor,
                                priority = priority,
                                ad = MiterixInterstitial(
                                    adSpot = adSpot,
                                    impressionData = impressionData,
                                    logger = InterstitialLoggerImpl(impressionData, loggerDi)
                                )
                            )
                        )
                    }
                }

                // Runs when the subscriber disposes and also right after either onSuccess. It
                // destroys the spot unless a loaded interstitial now holds it.
                emitter.setCancellable {
                    if (dispose.get()) {
                        adSpot.destroy()
                    }
                }

                // The listener is attached before requestAd so that no request callback is missed.
                adSpot.setRequestListener(listener)
                adSpot.requestAd(request)
            }
    }
}

/**
 * File-private prefix for this adapter's log lines.
 */
private const val TAG = "[MiterixInterstitial]"
