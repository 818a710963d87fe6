/*
 * Runs one BidMachine interstitial request at a given price floor and turns the SDK callback into
 * a single DalvaVelRequestResult. loadInternal creates the ad, attaches a listener, registers a
 * cancellation hook and then loads with the floor converted by toCpm. A successful load builds
 * impression data, a logger and a BidMachineInterstitial that takes over the SDK ad. A failed load
 * is emitted as a Fail value rather than an error.
 */
package com.lorrafen.ads.networks.bidmachine.dalvavel.interstitial

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.analytics.ImpressionDataImpl
import com.lorrafen.ads.controller.interstitial.Interstitial
import com.lorrafen.ads.controller.interstitial.analytics.InterstitialLoggerImpl
import com.lorrafen.ads.networks.bidmachine.dalvavel.interstitial.di.BidMachineInterstitialDalvaVelAdapterDi
import com.lorrafen.ads.dalvavel.DalvaVelRequestResult
import com.lorrafen.ads.dalvavel.interstitial.BaseInterstitialDalvaVelAdapter
import com.lorrafen.ads.dalvavel.interstitial.InterstitialDalvaVelParams
import com.lorrafen.ads.dalvavel.log.DalvaVelLog
import com.lorrafen.ads.utils.fromCpm
import com.lorrafen.ads.utils.toCpm

import io.bidmachine.PriceFloorParams
import io.bidmachine.interstitial.InterstitialAd
import io.bidmachine.interstitial.InterstitialRequest
import io.bidmachine.interstitial.SimpleInterstitialListener
import io.bidmachine.utils.BMError
import io.reactivex.Single

import java.util.concurrent.atomic.AtomicBoolean

private const val TAG = "[BidMachineInter]"

internal class BidMachineInterstitialDalvaVelAdapter(
    di: BidMachineInterstitialDalvaVelAdapterDi
) : BaseInterstitialDalvaVelAdapter<BidMachineInterstitialDalvaVelProvider>(
    provider = di.dalvaVelProvider,
    calendar = di.calendar
) {

    private val loggerDi = di.loggerDi

    override fun loadInternal(
        finalPrice: Double,
        params: InterstitialDalvaVelParams,
        requestedTimestamp: Long
    ): Single<DalvaVelRequestResult<Interstitial>> {
        DalvaVelLog.d("$TAG process request with priceFloor $finalPrice")

        // The dispose flag starts true, so cancelling before a successful load destroys the SDK
        // ad.
        return Single.create { emitter ->
            val dispose = AtomicBoolean(true)
            val interstitial = InterstitialAd(params.activity)

            val interstitialListener = object : SimpleInterstitialListener() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    // Revenue is the auction result price converted with fromCpm. When there is no
                    // auction result or no price, the requested floor finalPrice is used instead.
                    val price = ad.auctionResult?.price?.fromCpm() ?: finalPrice

                    // loadedTimestamp is read when the load callback fires, so loaded minus
                    // requested gives the load time. adUnit is the provider's sellerId.
                    val impressionData = ImpressionDataImpl(
                        adType = adType,
                        id = params.impressionId,
                        requestedTimestamp = requestedTimestamp,
                        loadedTimestamp = calendar.nowTimestamp(),
                        network = AdNetwork.BIDMACHINE_DALVAVEL,
                        adUnit = provider.sellerId,
                        revenue = price
                    )

                    val logger = InterstitialLoggerImpl(
                        data = impressionData,
                        di = loggerDi
                    )

                    val result = DalvaVelRequestResult.Success(
                        adNetwork = provider.adNetwork,
                        price = price,
                        priority = priority,
                        ad = BidMachineInterstitial(
                            impressionData = impressionData,
                            logger = logger,
                            interstitial = interstitial
                        )
                    )

                    // the loaded ad keeps its listener even if the request gets cancelled
                    dispose.set(false)

                    // The flag is cleared before emitting, so a cancellation that runs after
                    // success cannot destroy the ad now owned by the BidMachineInterstitial.
                    emitter.onSuccess(result)
                }

                override fun onAdLoadFailed(ad: InterstitialAd, error: BMError) {
                    val result = DalvaVelRequestResult.Fail(
                        adNetwork = adNetwork,
                        error = error.message
                    )
                    // A load failure goes through onSuccess as a Fail carrying the SDK error
                    // message, so subscribers never receive an error signal for it.
                    emitter.onSuccess(result)
                }
            }

            // The listener is set before load is called, so the load callbacks reach it.
            interstitial.setListener(interstitialListener)

            // Runs on dispose. It detaches and destroys the SDK ad only while no success has been
            // emitted. After a success it does nothing.
            emitter.setCancellable {
                if (dispose.get()) {
                    interstitial.setListener(null)
                    interstitial.destroy()
                }
            }

            // One price floor is sent: finalPrice converted with toCpm.
            interstitial.load(
                InterstitialRequest.Builder()
                    .setPriceFloorParams(PriceFloorParams().addPriceFloor(finalPrice.toCpm()))
                    .build()
            )
        }
    }
}
