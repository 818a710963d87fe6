/*
 * Loads an AdMob interstitial for a DalvaVel price request and reports the outcome as a Single.
 * loadInternal asks the provider for a price floor and ad unit matching the final price. It then
 * starts InterstitialAd.load through a proxy callback and turns the outcome into either a Success
 * wrapping an AdMobInterstitial or a Fail carrying the error text. Disposing the Single detaches
 * the proxy's inner callback, so a load result that arrives later is dropped.
 */
package com.lorrafen.ads.networks.admob.dalvavel.interstitial

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.analytics.ImpressionDataImpl
import com.lorrafen.ads.controller.interstitial.Interstitial
import com.lorrafen.ads.controller.interstitial.analytics.di.InterstitialLoggerDi
import com.lorrafen.ads.controller.interstitial.analytics.InterstitialLoggerImpl
import com.lorrafen.ads.networks.admob.dalvavel.interstitial.di.AdMobInterstitialDalvaVelAdapterDi
import com.lorrafen.ads.dalvavel.DalvaVelRequestResult
import com.lorrafen.ads.dalvavel.interstitial.BaseInterstitialDalvaVelAdapter
import com.lorrafen.ads.dalvavel.interstitial.InterstitialDalvaVelParams
import com.lorrafen.ads.dalvavel.log.DalvaVelLog
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.mopub.mobileads.GooglePlayServicesAdapterConfiguration

import io.reactivex.Single

private const val TAG = "[AdMobInter]"

internal class AdMobInterstitialDalvaVelAdapter(
    di: AdMobInterstitialDalvaVelAdapterDi
) : BaseInterstitialDalvaVelAdapter<AdMobInterstitialDalvaVelProvider>(
    provider = di.ralneLiaProvider,
    calendar = di.calendar
) {

    private val loggerDi: InterstitialLoggerDi = di.loggerDi

    override fun loadInternal(
        finalPrice: Double,
        params: InterstitialDalvaVelParams,
        requestedTimestamp: Long
    ): Single<DalvaVelRequestResult<Interstitial>> {
        // When resolveAdUnitId returns null, no load is attempted, and the elvis branch returns an
        // immediate Fail result.
        return provider.resolveAdUnitId(finalPrice)?.let { (priceFloor, adUnitId) ->
            DalvaVelLog.d("$TAG process request with priceFloor $priceFloor & adUnit: $adUnitId")

            // Single.create runs this block once per subscription, so each subscriber starts its
            // own AdMob load.
            Single.create<DalvaVelRequestResult<Interstitial>> { emitter ->
                val listener = object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        // The impression spans from the requestedTimestamp passed in to the moment
                        // AdMob reports the load, and the resolved price floor is recorded as
                        // revenue.
                        val impressionData = ImpressionDataImpl(
                            adType = adType,
                            id = params.impressionId,
                            requestedTimestamp = requestedTimestamp,
                            loadedTimestamp = calendar.nowTimestamp(),
                            network = AdNetwork.ADMOB_DALVAVEL,
                            adUnit = adUnitId,
                            creativeId = interstitialAd.responseInfo.responseId,
                            revenue = priceFloor
                        )

                        val logger = InterstitialLoggerImpl(
                            data = impressionData,
                            di = loggerDi
                        )

                        // Success reports priceFloor, not finalPrice, together with this adapter's
                        // priority and the wrapped ad.
                        emitter.onSuccess(
                            DalvaVelRequestResult.Success(
                                provider.adNetwork,
                                priceFloor,
                                priority,
                                AdMobInterstitial(
                                    impressionData,
                                    logger,
                                    interstitialAd
                                )
                            )
                        )
                    }

                    // Load failures go through onSuccess as a Fail result rather than onError, so
                    // an AdMob failure never turns into an error on this Single.
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        emitter.onSuccess(
                            DalvaVelRequestResult.Fail(
                                adNetwork,
                                loadAdError.toString()
                            )
                        )
                    }
                }

                // AdMob holds only the proxy. Clearing its callback on dispose stops this listener
                // from calling an emitter whose subscriber has gone.
                val callback = AdMobInterstitialLoadListenerProxy(listener)
                emitter.setCancellable {
                    callback.callback = null
                }

                InterstitialAd.load(
                    params.activity, adUnitId, GooglePlayServicesAdapterConfiguration.forwardNpaIfSet(
                        AdRequest.Builder()
                    ).build(), callback
                )
            }
        } ?: Single.just(
            DalvaVelRequestResult.Fail(
                adNetwork,
                "Unable to serve ad due to missing adUnit."
            )
        )
    }
}
