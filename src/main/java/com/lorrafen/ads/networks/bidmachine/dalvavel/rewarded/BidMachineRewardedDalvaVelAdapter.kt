/*
 * Loads a BidMachine rewarded ad at a given price floor and reports the outcome as a single-value
 * Rx result. loadInternal builds the SDK request with the floor, waits for the load callback, and
 * on success wraps the ad in BidMachineRewarded with impression data and a logger. The session
 * tracker and logger dependencies are taken from the DI object at construction and passed to every
 * ad it creates.
 */
package com.lorrafen.ads.networks.bidmachine.dalvavel.rewarded

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.analytics.ImpressionDataImpl
import com.lorrafen.ads.controller.rewarded.Rewarded
import com.lorrafen.ads.controller.rewarded.analytics.RewardedLoggerImpl
import com.lorrafen.ads.networks.bidmachine.dalvavel.rewarded.di.BidMachineRewardedDalvaVelAdapterDi
import com.lorrafen.ads.dalvavel.DalvaVelRequestResult
import com.lorrafen.ads.dalvavel.log.DalvaVelLog
import com.lorrafen.ads.dalvavel.rewarded.BaseRewardedDalvaVelAdapter
import com.lorrafen.ads.dalvavel.rewarded.RewardedDalvaVelParams
import com.lorrafen.ads.utils.fromCpm
import com.lorrafen.ads.utils.toCpm

import io.bidmachine.PriceFloorParams
import io.bidmachine.rewarded.RewardedAd
import io.bidmachine.rewarded.RewardedRequest
import io.bidmachine.rewarded.SimpleRewardedListener
import io.bidmachine.utils.BMError
import io.reactivex.Single

/**
 * Prefix for this adapter's debug log lines.
 */
private const val TAG = "[BidMachineRewarded]"

internal class BidMachineRewardedDalvaVelAdapter(
    di: BidMachineRewardedDalvaVelAdapterDi
) : BaseRewardedDalvaVelAdapter<BidMachineRewardedDalvaVelProvider>(
    provider = di.dalvaVelProvider,
    calendar = di.calendar
) {

    private val sessionTracker = di.sessionTracker
    private val loggerDi = di.loggerDi

    override fun loadInternal(
        finalPrice: Double,
        params: RewardedDalvaVelParams,
        requestedTimestamp: Long
    ): Single<DalvaVelRequestResult<Rewarded>> {
        DalvaVelLog.d("$TAG process request with priceFloor $finalPrice")
        // The SDK callbacks finish this Single. Load failures are emitted as a Fail value through
        // onSuccess, so the Single does not signal an error for them.
        return Single.create { emitter ->
            val rewarded = RewardedAd(params.activity)
            val listener = object : SimpleRewardedListener() {
                override fun onAdLoaded(ad: RewardedAd) {
                    // Uses the auction price when the SDK reports one and falls back to the
                    // requested floor otherwise. For example, with a floor of 2.5 and no auction
                    // result, 2.5 is recorded as both revenue and result price.
                    val price: Double = ad.auctionResult?.price
                        ?.fromCpm() ?: finalPrice

                    val impressionData = ImpressionDataImpl(
                        adType = adType,
                        id = params.impressionId,
                        requestedTimestamp = requestedTimestamp,
                        loadedTimestamp = calendar.nowTimestamp(),
                        network = AdNetwork.BIDMACHINE_DALVAVEL,
                        adUnit = provider.sellerId,
                        revenue = price
                    )
                    // The same RewardedAd instance is handed over, and BidMachineRewarded's init
                    // registers its own listener on it for show-time events.
                    emitter.onSuccess(
                        DalvaVelRequestResult.Success(
                            adNetwork = provider.adNetwork,
                            price = price,
                            priority = priority,
                            ad = BidMachineRewarded(
                                impressionData = impressionData,
                                logger = RewardedLoggerImpl(
                                    data = impressionData,
                                    di = loggerDi
                                ),
                                rewarded = rewarded,
                                sessionTracker = sessionTracker
                            )
                        )
                    )
                }

                // Carries only the SDK error message. No ad is created, and the impression data is
                // not built.
                override fun onAdLoadFailed(ad: RewardedAd, error: BMError) {
                    emitter.onSuccess(
                        DalvaVelRequestResult.Fail(
                            adNetwork = adNetwork,
                            error = error.message
                        )
                    )
                }
            }
            // The listener is attached before load starts so that no load callback is missed.
            rewarded.setListener(listener)
            // The floor is converted with toCpm before it goes into the request, and the loaded
            // price is converted back with fromCpm.
            rewarded.load(
                RewardedRequest.Builder().setPriceFloorParams(
                    PriceFloorParams().addPriceFloor(finalPrice.toCpm())
                ).build()
            )
        }
    }
}
