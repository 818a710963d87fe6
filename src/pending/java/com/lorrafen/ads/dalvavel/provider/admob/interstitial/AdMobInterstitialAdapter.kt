/*
 * Loads an AdMob interstitial for a bid request and returns the outcome as a Single of
 * DalvaVelRequestResult. The provider first maps the requested price and ad type to a price floor
 * and an ad unit; if it finds none, the Single completes at once with a Fail. Otherwise a new
 * InterstitialAd is built. Its listener emits either a Success wrapping an AdMobInterstitial or a
 * Fail with the mapped error code.
 */
package com.lorrafen.ads.dalvavel.provider.admob.interstitial

import com.lorrafen.ads.analytics.ImpressionDataImpl
import com.lorrafen.ads.controller.interstitial.Interstitial
import com.lorrafen.ads.controller.interstitial.analytics.InterstitialLogger
import com.lorrafen.ads.controller.interstitial.analytics.InterstitialLoggerImpl
import com.lorrafen.ads.controller.interstitial.analytics.di.InterstitialLoggerDi
import com.lorrafen.ads.dalvavel.BaseInterstitialDalvaVelAdapter
import com.lorrafen.ads.dalvavel.InterDalvaVelParams
import com.lorrafen.ads.dalvavel.DalvaVelRequestResult
import com.lorrafen.ads.dalvavel.log.DalvaVelLog
import com.lorrafen.ads.dalvavel.provider.admob.RalneLiaProvider
import com.lorrafen.ads.safety.acceptor.InterstitialAcceptor
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.mopub.mobileads.GooglePlayServicesAdapterConfiguration
import io.reactivex.Single
import java.util.concurrent.atomic.AtomicBoolean

internal class AdMobInterstitialAdapter(
    di: AdMobInterstitialAdapterDi
) : BaseInterstitialDalvaVelAdapter<RalneLiaProvider>(
    provider = di.ralneLiaProvider,
    calendar = di.calendar
) {
    override fun loadInternal(
        params: InterDalvaVelParams,
        requestedTimestamp: Long
    ): Single<DalvaVelRequestResult<Interstitial>> {
        // If resolveAdUnitId returns null, the elvis returns early, so no InterstitialAd is ever
        // created.
        val (priceFloor: Double, adUnitId: String) =
            provider.resolveAdUnitId(params.price, adType)
                ?: return Single.just(
                    DalvaVelRequestResult.Fail(
                        sdkName,
                        "Unable to serve ad due to missing adUnit."
                    )
                )

        DalvaVelLog.d("$TAG process request with priceFloor: $priceFloor & adUnit: $adUnitId")

        return Single.create { emitter ->
            // stays true until the loaded ad is handed over
            val dispose = AtomicBoolean(true)

            val ad = InterstitialAd(params.activity)
            ad.adUnitId = adUnitId

            ad.adListener = object : AdMobInterstitialListener() {
                override fun onAdLoaded() {
                    // price records the resolved floor rather than params.price, and
                    // adLoadTimestamp is taken when loading finishes.
                    val data = ImpressionDataImpl(
                        adType = adType,
                        impressionId = params.impressionId,
                        price = priceFloor,
                        adRequestTimestamp = requestedTimestamp,
                        adLoadTimestamp = calendar.nowTimestamp(),
                        adMediation = "admob_dalvavel",
                        adUnitId = adUnitId,
                        adNetworkResponseId = ad.responseInfo?.responseId
                    )

                    val interLogger: InterstitialLogger = InterstitialLoggerImpl(
                        data = data,
                        di = loggerDi
                    )

                    val interstitial = AdMobInterstitial(
                        impressionData = data,
                        logger = interLogger,
                        interstitial = ad,
                        acceptor = acceptor
                    )

                    val result = DalvaVelRequestResult.Success(
                        sdkName = provider.sdkName,
                        price = priceFloor,
                        ad = interstitial
                    )

                    // This must be cleared before onSuccess, because RxJava runs the cancellable
                    // after a success. Clearing ad.adListener at that point would remove the
                    // listener that AdMobInterstitial installed on this same ad.
                    dispose.set(false)
                    emitter.onSuccess(result)
                }

                override fun onAdFailedToLoad(errorCode: Int) {
                    val result = DalvaVelRequestResult.Fail(
                        sdkName = sdkName,
                        error = provider.mapErrorCode(errorCode)
                    )
                    // A load failure is also delivered through onSuccess, so subscribers get a
                    // Fail value instead of an error. dispose stays true here, so the listener is
                    // then detached.
                    emitter.onSuccess(result)
                }
            }

            // This runs on unsubscribe and after each emission, and it detaches the listener
            // unless the ad has been handed over.
            emitter.setCancellable {
                if (dispose.get()) {
                    ad.adListener = null
                }
            }

            val request = GooglePlayServicesAdapterConfiguration
                .forwardNpaIfSet(AdRequest.Builder())
                .build()

            // The load starts only after the listener and cancellable are in place, so any
            // callback can already be handled.
            ad.loadAd(request)
        }
    }

    /**
     * These are set in the constructor even though they are declared after loadInternal, and they
     * are read only when a load succeeds.
     */
    private val loggerDi: InterstitialLoggerDi = di.loggerDi

    private val acceptor: InterstitialAcceptor = di.acceptor
}
