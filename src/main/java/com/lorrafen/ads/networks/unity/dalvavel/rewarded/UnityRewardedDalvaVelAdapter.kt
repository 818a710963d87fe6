/*
 * Loads Unity rewarded ads for the bidding adapter base and wraps each loaded placement as a
 * UnityRewarded. The provider maps the final price to a price floor and a placement. The Unity
 * load callback then builds impression data and a logger from the injected dependencies. The
 * caller receives the outcome as a Single of Success or Fail.
 */
package com.lorrafen.ads.networks.unity.dalvavel.rewarded

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.analytics.ImpressionDataImpl
import com.lorrafen.ads.controller.rewarded.Rewarded
import com.lorrafen.ads.controller.rewarded.analytics.RewardedLoggerImpl
import com.lorrafen.ads.controller.rewarded.analytics.di.RewardedLoggerDi
import com.lorrafen.ads.networks.unity.dalvavel.rewarded.di.UnityRewardedDalvaVelAdapterDi
import com.lorrafen.ads.dalvavel.DalvaVelRequestResult
import com.lorrafen.ads.dalvavel.log.DalvaVelLog
import com.lorrafen.ads.dalvavel.rewarded.BaseRewardedDalvaVelAdapter
import com.lorrafen.ads.dalvavel.rewarded.RewardedDalvaVelParams
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.UnityAds

import io.reactivex.Single

private const val TAG = "[UnityRewarded]"

internal class UnityRewardedDalvaVelAdapter(
    di: UnityRewardedDalvaVelAdapterDi,
) : BaseRewardedDalvaVelAdapter<UnityRewardedDalvaVelProvider>(di.unityDalvaVelProvider, di.calendar) {

    private val sessionTracker = di.sessionTracker
    private val loggerDi: RewardedLoggerDi = di.loggerDi

    override fun loadInternal(
        finalPrice: Double,
        params: RewardedDalvaVelParams,
        requestedTimestamp: Long
    ): Single<DalvaVelRequestResult<Rewarded>> {
        // A null result means no placement fits finalPrice, so the request fails at once without
        // calling the SDK.
        val placements = provider.resolvePlacements(finalPrice)
        if (placements == null) {
            val missingAdUnitId = "Unable to serve ad due to missing adUnit."
            return Single.just(DalvaVelRequestResult.Fail(adNetwork, missingAdUnitId))
        }
        // The floor, not finalPrice, is reported as impression revenue and as the bid price of the
        // result.
        val priceFloor = placements.first
        val placement = placements.second

        DalvaVelLog.d("$TAG process request with priceFloor $priceFloor & placement: $placement")

        // Load failures are emitted as a Fail value through onSuccess. The Single therefore only
        // completes successfully, and the caller tells the outcomes apart by the result type.
        return Single.create { emitter ->
            UnityAds.load(placement, object : IUnityAdsLoadListener {
                override fun onUnityAdsAdLoaded(placementId: String?) {
                    val impressionData = ImpressionDataImpl(
                        id = params.impressionId,
                        adType = adType,
                        adUnit = placement,
                        revenue = priceFloor,
                        network = AdNetwork.UNITY_DALVAVEL,
                        requestedTimestamp = requestedTimestamp,
                        loadedTimestamp = calendar.nowTimestamp()
                    )
                    val logger = RewardedLoggerImpl(impressionData, loggerDi)
                    // The ad is bound to the id passed back by the load callback rather than to
                    // the requested placement string.
                    val ad = UnityRewarded(impressionData, logger, sessionTracker, placementId.orEmpty())
                    val result = DalvaVelRequestResult.Success(
                        adNetwork = provider.adNetwork,
                        price = priceFloor,
                        priority = priority,
                        ad = ad
                    )
                    emitter.onSuccess(result)
                }

                override fun onUnityAdsFailedToLoad(
                    placementId: String?,
                    error: UnityAds.UnityAdsLoadError?,
                    message: String?
                ) {
                    // The Fail reason is the load error's enum name, or empty when Unity passes no
                    // error. The message text is dropped.
                    val fail = DalvaVelRequestResult.Fail(adNetwork, error?.name.orEmpty())
                    emitter.onSuccess(fail)
                }
            })
        }
    }
}
