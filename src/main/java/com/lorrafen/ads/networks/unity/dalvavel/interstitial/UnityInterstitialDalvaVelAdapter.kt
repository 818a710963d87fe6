/*
 * Loads a Unity interstitial for a DalvaVel auction bid and reports the outcome as a
 * DalvaVelRequestResult. The provider first maps the final price to a price floor and a placement.
 * The Unity load call is then wrapped in a Single. Its load callbacks emit either a Success, which
 * carries a UnityInterstitial and its impression data, or a Fail.
 */
package com.lorrafen.ads.networks.unity.dalvavel.interstitial

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.analytics.ImpressionDataImpl
import com.lorrafen.ads.controller.interstitial.Interstitial
import com.lorrafen.ads.controller.interstitial.analytics.InterstitialLoggerImpl
import com.lorrafen.ads.controller.interstitial.analytics.di.InterstitialLoggerDi
import com.lorrafen.ads.networks.unity.dalvavel.interstitial.di.UnityInterstitialDalvaVelAdapterDi
import com.lorrafen.ads.dalvavel.DalvaVelRequestResult
import com.lorrafen.ads.dalvavel.interstitial.BaseInterstitialDalvaVelAdapter
import com.lorrafen.ads.dalvavel.interstitial.InterstitialDalvaVelParams
import com.lorrafen.ads.dalvavel.log.DalvaVelLog
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.UnityAds
import io.reactivex.Single

internal class UnityInterstitialDalvaVelAdapter(
    di: UnityInterstitialDalvaVelAdapterDi
) : BaseInterstitialDalvaVelAdapter<UnityInterstitialDalvaVelProvider>(
    di.unityDalvaVelProvider,
    di.calendar
) {

    private val loggerDi: InterstitialLoggerDi = di.loggerDi

    override fun loadInternal(
        finalPrice: Double,
        params: InterstitialDalvaVelParams,
        requestedTimestamp: Long
    ): Single<DalvaVelRequestResult<Interstitial>> {
        // When the provider resolves no floor and placement for this price, a Fail is returned at
        // once and Unity is never asked to load.
        val (priceFloor: Double, placement: String) =
            provider.resolvePlacements(finalPrice) ?: return Single.just(
                DalvaVelRequestResult.Fail(
                    adNetwork,
                    "Unable to serve ad due to missing adUnit."
                )
            )

        DalvaVelLog.d("$TAG process request with priceFloor $priceFloor & placement: $placement")
        // Single.create defers UnityAds.load until subscription and runs it again for each
        // subscriber; both callbacks call onSuccess, so this Single never signals an error.
        return Single.create<DalvaVelRequestResult<Interstitial>> { emitter ->
            UnityAds.load(placement, object : IUnityAdsLoadListener {
                override fun onUnityAdsAdLoaded(placementId: String?) {

                    // Revenue is the resolved price floor, not finalPrice, and adUnit is the
                    // resolved placement, while the ad itself is shown with the id Unity reports
                    // back.
                    val impressionData = ImpressionDataImpl(
                        adType = adType,
                        id = params.impressionId,
                        requestedTimestamp = requestedTimestamp,
                        loadedTimestamp = calendar.nowTimestamp(),
                        network = AdNetwork.UNITY_DALVAVEL,
                        adUnit = placement,
                        revenue = priceFloor
                    )

                    val logger = InterstitialLoggerImpl(impressionData, loggerDi)

                    // If Unity reports a null placement id, the interstitial gets an empty string
                    // as its show id.
                    val result = DalvaVelRequestResult.Success(
                        adNetwork = provider.adNetwork,
                        price = priceFloor,
                        priority = priority,
                        ad = UnityInterstitial(
                            impressionData = impressionData,
                            logger = logger,
                            unityPlacementId = placementId.orEmpty()
                        )
                    )
                    emitter.onSuccess(result)
                }

                override fun onUnityAdsFailedToLoad(
                    placementId: String?,
                    error: UnityAds.UnityAdsLoadError?,
                    message: String?
                ) {
                    // The message is the error's enum name, or an empty string when Unity passes
                    // no error; Unity's text message is dropped.
                    val result = DalvaVelRequestResult.Fail(
                        adNetwork = adNetwork, error?.name.orEmpty()
                    )

                    emitter.onSuccess(result)
                }
            })
        }
    }
}

/**
 * File-private, so only this adapter's log lines carry this tag.
 */
private const val TAG = "[UnityInterstitial]"
