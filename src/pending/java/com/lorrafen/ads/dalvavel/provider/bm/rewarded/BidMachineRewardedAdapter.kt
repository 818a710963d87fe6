/*
 * Loads a BidMachine rewarded ad for one DalvaVel request and reports the outcome as a Single of
 * DalvaVelRequestResult. loadInternal builds a RewardedAd and a request carrying the price floor,
 * attaches a listener and starts the load. onAdLoaded emits Success wrapping a BidMachineRewarded,
 * and onAdLoadFailed emits Fail with the SDK error message. A shared AtomicBoolean decides whether
 * disposing the Single destroys the SDK ad, so ownership passes to BidMachineRewarded only after a
 * successful load.
 */
package com.lorrafen.ads.dalvavel.provider.bm.rewarded

import com.lorrafen.ads.analytics.ImpressionDataImpl
import com.lorrafen.ads.controller.rewarded.Rewarded
import com.lorrafen.ads.controller.rewarded.analytics.RewardedLoggerImpl
import com.lorrafen.ads.controller.rewarded.analytics.di.RewardedLoggerDi
import com.lorrafen.ads.dalvavel.BaseRewardedDalvaVelAdapter
import com.lorrafen.ads.dalvavel.DalvaVelRequestResult
import com.lorrafen.ads.dalvavel.RewardedDalvaVelParams
import com.lorrafen.ads.dalvavel.log.DalvaVelLog
import com.lorrafen.ads.dalvavel.provider.bm.BidMachineDalvaVelProvider
import com.lorrafen.ads.safety.acceptor.RewardedAcceptor
import com.lorrafen.ads.utils.fromCpm
import com.lorrafen.ads.utils.toCpm
import com.lorrafen.lifecycle.session.SessionTracker

import io.bidmachine.PriceFloorParams
import io.bidmachine.rewarded.RewardedAd
import io.bidmachine.rewarded.RewardedRequest
import io.bidmachine.rewarded.SimpleRewardedListener
import io.bidmachine.utils.BMError
import io.reactivex.Single

import java.util.concurrent.atomic.AtomicBoolean

private const val TAG = "[BidMachineRewarded]"

internal class BidMachineRewardedAdapter(
    di: BidMachineRewardedProviderDi
) : BaseRewardedDalvaVelAdapter<BidMachineDalvaVelProvider>(
    dalvaVelProvider = di.dalvaVelProvider,
    calendar = di.calendar
) {

    /**
     * Taken once from di and handed to every BidMachineRewarded built on a successful load.
     */
    private val sessionTracker: SessionTracker = di.sessionTracker
    private val loggerDi: RewardedLoggerDi = di.loggerDi
    private val acceptor: RewardedAcceptor = di.acceptor

    override fun loadInternal(
        params: RewardedDalvaVelParams,
        requestedTimestamp: Long
    ): Single<DalvaVelRequestResult<Rewarded>> {
        val priceFloor = params.price
        DalvaVelLog.d("$TAG process request with priceFloor $priceFloor")
        return Single.create { emitter ->
            val dispose = AtomicBoolean(true)
            val rewarded = RewardedAd(params.activity)
            val listener = object : SimpleRewardedListener() {
                override fun onAdLoaded(ad: RewardedAd) {
                    // The auction price passed through fromCpm becomes the cpm; when the auction
                    // result or its price is null, the requested floor is used instead, so the
                    // Success cpm and the impression cpm always match.
                    val cpm = ad.auctionResult?.price?.fromCpm() ?: priceFloor
                    val impressionData = ImpressionDataImpl(
                        adType = adType,
                        impressionId = params.impressionId,
                        cpm = cpm,
                        requestedTimestamp = requestedTimestamp,
                        displayTimestamp = calendar.nowTimestamp(),
                        network = "bidmachine_dalvavel",
                        pricefloor = provider.sellerId
                    )
                    val result = DalvaVelRequestResult.Success<Rewarded>(
                        sdkName = provider.sdkName,
                        cpm = cpm,
                        ad = BidMachineRewarded(
                            impressionData = impressionData,
                            logger = RewardedLoggerImpl(impressionData, loggerDi),
                            rewarded = rewarded,
                            sessionTracker = sessionTracker,
                            acceptor = acceptor
                        )
                    )
                    // Cleared before onSuccess because RxJava disposes the emitter after a
                    // terminal event, which runs the cancellable; with the flag still true, the ad
                    // just wrapped in BidMachineRewarded would be destroyed.
                    dispose.set(false)
                    emitter.onSuccess(result)
                }

                override fun onAdLoadFailed(ad: RewardedAd, error: BMError) {
                    val result = DalvaVelRequestResult.Fail<Rewarded>(
                        sdkName = sdkName,
                        reason = error.message
                    )
                    // Load failures also go through onSuccess, so subscribers get a Fail value
                    // rather than an error; the flag stays true, so the dispose that follows
                    // destroys the ad.
                    emitter.onSuccess(result)
                }
            }

            // The floor goes through toCpm before reaching the SDK as its single price floor.
            val request = RewardedRequest.Builder()
                .setPriceFloorParams(PriceFloorParams().addPriceFloor(priceFloor.toCpm()))
                .build()

            // A failed or cancelled load destroys the ad; a loaded one belongs to
            // BidMachineRewarded.
            emitter.setCancellable {
                if (dispose.get()) {
                    rewarded.setListener(null)
                    rewarded.destroy()
                }
            }
            // The cancellable is registered before the listener and the load start, so cleanup is
            // already in place if a callback arrives while load is still running.
            rewarded.setListener(listener)
            rewarded.load(request)
        }
    }

}
