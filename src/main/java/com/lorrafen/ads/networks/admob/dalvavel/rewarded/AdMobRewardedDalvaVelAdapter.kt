/*
 * Loads AdMob rewarded ads for the DalvaVel flow and wraps each load as a Single of
 * DalvaVelRequestResult. The provider turns the requested price into an ad unit, the AdMob SDK
 * loads through a proxy callback, and a successful load becomes an AdMobRewarded with its own
 * impression data and logger. Load failures and a missing ad unit are emitted as Fail values
 * rather than Rx errors.
 */
package com.lorrafen.ads.networks.admob.dalvavel.rewarded

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.analytics.ImpressionDataImpl
import com.lorrafen.ads.controller.rewarded.Rewarded
import com.lorrafen.ads.controller.rewarded.analytics.RewardedLoggerImpl
import com.lorrafen.ads.controller.rewarded.analytics.di.RewardedLoggerDi
import com.lorrafen.ads.networks.admob.dalvavel.rewarded.di.AdMobRewardedDalvaVelAdapterDi
import com.lorrafen.ads.dalvavel.DalvaVelRequestResult
import com.lorrafen.ads.dalvavel.log.DalvaVelLog
import com.lorrafen.ads.dalvavel.rewarded.BaseRewardedDalvaVelAdapter
import com.lorrafen.ads.dalvavel.rewarded.RewardedDalvaVelParams
import com.lorrafen.lifecycle.session.SessionTracker
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.mopub.mobileads.GooglePlayServicesAdapterConfiguration
import io.reactivex.Single

internal class AdMobRewardedDalvaVelAdapter(
    di: AdMobRewardedDalvaVelAdapterDi
) : BaseRewardedDalvaVelAdapter<AdMobRewardedDalvaVelProvider>(di.ralneLiaProvider, di.calendar) {

    internal val sessionTracker: SessionTracker = di.sessionTracker
    internal val loggerDi: RewardedLoggerDi = di.loggerDi

    override fun loadInternal(
        finalPrice: Double,
        params: RewardedDalvaVelParams,
        requestedTimestamp: Long
    ): Single<DalvaVelRequestResult<Rewarded>> {
        // If the provider resolves no ad unit for finalPrice, a Fail is returned at once and no
        // SDK load starts.
        val (estimatedPrice, adUnitId) = provider.resolveAdUnitId(finalPrice) ?: return Single.just(
            DalvaVelRequestResult.Fail(
                adNetwork,
                "Unable to serve ad due to missing adUnit."
            )
        )

        // From here on, the price reported is estimatedPrice from the provider, not the requested
        // finalPrice.
        DalvaVelLog.d("$TAG process request with priceFloor $estimatedPrice & adUnit: $adUnitId")

        // Both SDK outcomes call onSuccess, so subscribers always get a result value and never an
        // onError from this Single.
        return Single.create { emitter ->
            val callback = object : RewardedAdLoadCallback() {
                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    // loadedTimestamp is read when the load finishes, so it is compared with
                    // requestedTimestamp from the caller.
                    val impressionData = ImpressionDataImpl(
                        adType = adType,
                        id = params.impressionId,
                        requestedTimestamp = requestedTimestamp,
                        loadedTimestamp = calendar.nowTimestamp(),
                        revenue = estimatedPrice,
                        network = AdNetwork.ADMOB_DALVAVEL,
                        adUnit = adUnitId,
                        creativeId = rewardedAd.responseInfo.responseId
                    )
                    // Each loaded ad gets its own logger bound to that ad's impression data.
                    val logger = RewardedLoggerImpl(impressionData, loggerDi)
                    val result = DalvaVelRequestResult.Success(
                        adNetwork = provider.adNetwork,
                        price = estimatedPrice,
                        priority = priority,
                        ad = AdMobRewarded(
                            impressionData = impressionData,
                            logger = logger,
                            rewarded = rewardedAd,
                            sessionTracker = sessionTracker
                        )
                    )

                    emitter.onSuccess(result)
                }

                // The SDK error's toString text becomes the failure reason.
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    val result: DalvaVelRequestResult<Rewarded> =
                        DalvaVelRequestResult.Fail(
                            adNetwork,
                            loadAdError.toString()
                        )
                    emitter.onSuccess(result)
                }
            }

            // The SDK receives the proxy rather than the callback, so the link to this emitter can
            // be broken later.
            val proxy = AdMobRewardedLoadListenerProxy(callback)
            // Disposing the Single nulls the proxy's callback, so a load that finishes afterwards
            // reaches neither the callback nor the emitter.
            emitter.setCancellable { proxy.callback = null }

            // The AdRequest.Builder passes through
            // GooglePlayServicesAdapterConfiguration.forwardNpaIfSet before build.
            RewardedAd.load(
                params.activity,
                adUnitId,
                GooglePlayServicesAdapterConfiguration.forwardNpaIfSet(AdRequest.Builder())
                    .build(),
                proxy
            )
        }
    }

}

/**
 * Prefix for this adapter's DalvaVelLog lines.
 */
private const val TAG = "[AdMobRewarded]"
