/*
 * Loads a Google rewarded ad for one request and emits the outcome as a single
 * DalvaVelRequestResult. It asks the provider for an ad unit that matches the requested price,
 * builds a RewardedAd and starts loading through a proxy listener. On success it assembles
 * impression data, a logger and an AdMobRewarded; on failure it maps the SDK error code to a
 * message. Disposing the Single detaches the real listener from the proxy, so late SDK callbacks
 * no longer reach the emitter.
 */
package com.lorrafen.ads.dalvavel.provider.admob.rewarded

import com.lorrafen.ads.analytics.ImpressionDataImpl
import com.lorrafen.ads.controller.rewarded.Rewarded
import com.lorrafen.ads.controller.rewarded.analytics.RewardedLoggerImpl
import com.lorrafen.ads.controller.rewarded.analytics.di.RewardedLoggerDi
import com.lorrafen.ads.dalvavel.BaseRewardedDalvaVelAdapter
import com.lorrafen.ads.dalvavel.DalvaVelRequestResult
import com.lorrafen.ads.dalvavel.RewardedDalvaVelParams
import com.lorrafen.ads.dalvavel.log.DalvaVelLog
import com.lorrafen.ads.dalvavel.provider.admob.RalneLiaProvider
import com.lorrafen.ads.safety.acceptor.RewardedAcceptor
import com.lorrafen.lifecycle.session.SessionTracker
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import com.mopub.mobileads.GooglePlayServicesAdapterConfiguration
import io.reactivex.Single

private const val TAG = "[AdMobRewarded]"

internal class AdMobRewardedAdapter
constructor(di: AdMobRewardedProviderDi) :
    BaseRewardedDalvaVelAdapter<RalneLiaProvider>(di.ralneLiaProvider, di.calendar) {

    // Read once from the DI at construction and passed into every logger and AdMobRewarded this
    // adapter creates.
    private val sessionTracker: SessionTracker = di.sessionTracker
    private val loggerDi: RewardedLoggerDi = di.loggerDi
    private val acceptor: RewardedAcceptor = di.acceptor

    override fun loadInternal(
        params: RewardedDalvaVelParams,
        requestedTimestamp: Long
    ): Single<DalvaVelRequestResult<Rewarded>> {
        // A null resolution returns a Fail value immediately instead of an error signal, so
        // callers handle a missing ad unit the same way as a load failure.
        val (priceFloor, adUnit) = provider.resolveAdUnitId(params.price, adType)
            ?: return Single.just(
                DalvaVelRequestResult.Fail(
                    adapter = sdkName,
                    error = "Unable to serve ad due to missing adUnit."
                )
            )
        DalvaVelLog.d("$TAG process request with priceFloor: $priceFloor & adUnit: $adUnit")
        // Single.create defers work until subscription, so loading starts only then and each
        // subscription creates its own RewardedAd.
        return Single.create { emitter ->
            val ad = RewardedAd(params.activity, adUnit)

            val listener =
                object : AdMobRewardedLoadListener() {
                    override fun onRewardedAdLoaded() {
                        // The recorded price is the resolved floor, not the raw requested price,
                        // and displayTimestamp is taken when the load completes.
                        val data = ImpressionDataImpl(
                            adType = adType,
                            uid = params.impressionId,
                            price = priceFloor,
                            requestTimestamp = requestedTimestamp,
                            displayTimestamp = calendar.nowTimestamp(),
                            dalvaVel = "admob_dalvavel",
                            placement = adUnit,
                            auctionId = ad.responseInfo?.responseId
                        )
                        val logger = RewardedLoggerImpl(data, loggerDi)
                        val rewarded =
                            AdMobRewarded(
                                data,
                                logger,
                                ad,
                                sessionTracker,
                                acceptor
                            )

                        emitter.onSuccess(
                            DalvaVelRequestResult.Success(
                                adapter = provider.sdkName,
                                price = priceFloor,
                                item = rewarded
                            )
                        )
                    }

                    // Load failures also go through onSuccess as a Fail result, so downstream
                    // always receives a DalvaVelRequestResult.
                    override fun onRewardedAdFailedToLoad(errorCode: Int) {
                        emitter.onSuccess(
                            DalvaVelRequestResult.Fail(
                                adapter = sdkName,
                                error = provider.mapErrorCode(
                                    errorCode
                                )
                            )
                        )
                    }
                }

            // The SDK holds the proxy rather than the listener, so clearing proxy.callback on
            // cancel is enough to cut the link to this emitter.
            val proxy = AdMobRewardedLoadListenerProxy(listener)

            emitter.setCancellable {
                proxy.callback = null
            }

            ad.loadAd(
                GooglePlayServicesAdapterConfiguration.forwardNpaIfSet(AdRequest.Builder())
                    .build(), proxy
            )
        }
    }
}
