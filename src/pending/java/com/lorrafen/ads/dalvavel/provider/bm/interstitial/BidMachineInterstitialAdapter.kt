/*
 * Loads a BidMachine interstitial for a price-floor request and reports the outcome as a single
 * result. loadInternal creates the SDK ad inside Single.create, attaches a load listener and
 * requests it with the floor from params. On load it builds impression data and a logger and wraps
 * the ad in BidMachineInterstitial. On failure it emits a Fail result instead of an error. A flag
 * shared by the success callback and the cancellation hook decides whether disposal destroys the
 * ad.
 */
package com.lorrafen.ads.dalvavel.provider.bm.interstitial

import com.lorrafen.ads.analytics.ImpressionDataImpl
import com.lorrafen.ads.controller.interstitial.Interstitial
import com.lorrafen.ads.controller.interstitial.analytics.InterstitialLoggerImpl
import com.lorrafen.ads.controller.interstitial.analytics.di.InterstitialLoggerDi
import com.lorrafen.ads.dalvavel.BaseInterstitialDalvaVelAdapter
import com.lorrafen.ads.dalvavel.InterDalvaVelParams
import com.lorrafen.ads.dalvavel.DalvaVelRequestResult
import com.lorrafen.ads.dalvavel.log.DalvaVelLog
import com.lorrafen.ads.dalvavel.provider.bm.BidMachineDalvaVelProvider
import com.lorrafen.ads.safety.acceptor.InterstitialAcceptor
import com.lorrafen.ads.utils.fromCpm
import com.lorrafen.ads.utils.toCpm

import io.bidmachine.PriceFloorParams
import io.bidmachine.interstitial.InterstitialAd
import io.bidmachine.interstitial.InterstitialRequest
import io.bidmachine.interstitial.SimpleInterstitialListener
import io.bidmachine.utils.BMError
import io.reactivex.Single

import java.util.concurrent.atomic.AtomicBoolean

internal class BidMachineInterstitialAdapter(
    di: BidMachineInterstitialAdapterDi
) : BaseInterstitialDalvaVelAdapter<BidMachineDalvaVelProvider>(di.dalvaVelProvider, di.calendar) {

    /**
     * Handed to the logger of every loaded ad.
     */
    private val loggerDi: InterstitialLoggerDi = di.loggerDi

    /**
     * Passed unchanged to every wrapper this adapter creates.
     */
    private val acceptor: InterstitialAcceptor = di.acceptor

    override fun loadInternal(
        params: InterDalvaVelParams,
        requestedTimestamp: Long
    ): Single<DalvaVelRequestResult<Interstitial>> {
        val price = params.price
        DalvaVelLog.d("$TAG process request with priceFloor $price")
        return Single.create { emitter ->
            val dispose = AtomicBoolean(true)
            val interstitial = InterstitialAd(params.activity).also {
                it.listener = object : SimpleInterstitialListener() {
                    override fun onAdLoaded(ad: InterstitialAd) {
                        // Uses the auction's price converted with fromCpm; if the SDK gives no
                        // auction result or price, the requested floor is used as the cpm.
                        val cpm = ad.auctionResult?.price?.fromCpm() ?: price
                        val data = ImpressionDataImpl(
                            adType = this@BidMachineInterstitialAdapter.adType,
                            impressionId = params.impressionId,
                            cpm = cpm,
                            timestampRequested = requestedTimestamp,
                            timestampLoaded = calendar.nowTimestamp(),
                            mediationNetworkName = "bidmachine_dalvavel",
                            adNetworkName = provider.sellerId
                        )
                        // Each loaded ad gets its own logger, built from the same impression data
                        // the wrapper receives.
                        val logger = InterstitialLoggerImpl(data, loggerDi)
                        val request = DalvaVelRequestResult.Success(
                            sdkName = provider.sdkName,
                            cpm = cpm,
                            instance = BidMachineInterstitial(data, logger, it, acceptor)
                        )
                        // Cleared before emitting because Single.create runs the cancellable once
                        // onSuccess is delivered; without this, the ad just handed to the wrapper
                        // would be destroyed.
                        dispose.set(false)
                        emitter.onSuccess(request)
                    }

                    // The flag stays true here, so the cancellable destroys the failed ad after
                    // the result is emitted.
                    override fun onAdLoadFailed(ad: InterstitialAd, error: BMError) {
                        val request = DalvaVelRequestResult.Fail(sdkName, error.message)
                        // Failure is delivered as a success value holding Fail, so this Single
                        // never signals an error from the load listener.
                        emitter.onSuccess(request)
                    }
                }
            }

            // Runs on disposal and after either emission; destroys the ad only while no successful
            // load has been handed out.
            emitter.setCancellable {
                if (dispose.get()) {
                    interstitial.listener = null
                    interstitial.destroy()
                }
            }
            // The requested price, converted with toCpm, is the only price floor set on the
            // request.
            interstitial.load(
                InterstitialRequest.Builder()
                    .setPriceFloorParams(PriceFloorParams().addPriceFloor(price.toCpm()))
                    .build()
            )
        }
    }

}

/**
 * Prefix for this file's debug log lines.
 */
private const val TAG = "[BidMachineInter]"
