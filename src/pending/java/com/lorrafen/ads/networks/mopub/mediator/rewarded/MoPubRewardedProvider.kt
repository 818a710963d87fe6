/*
 * Loads rewarded ads through the MoPub SDK and turns its listener callbacks into a single RxJava
 * result. Construction subscribes to the mediator's init Completable and sets isInitialized once
 * it completes. loadRewarded checks initialization, the enabled flag and retry permission, then
 * registers a listener with the mediator and starts an SDK request with keywords taken from an
 * optional bid. On success the listener builds impression data from mediator lookups and wraps it
 * in a MoPubRewarded; on failure it emits a Fail carrying the error code text. Both paths log the
 * waterfall before emitting.
 */
package com.lorrafen.ads.networks.mopub.mediator.rewarded

import android.app.Activity

import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.analytics.waterfall.MoPubWaterfallAttemptLogger
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.controller.rewarded.analytics.di.RewardedLoggerDi
import com.lorrafen.ads.mediator.config.AdTypeMediatorConfig
import com.lorrafen.ads.mediator.log.MediatorLog
import com.lorrafen.ads.networks.mopub.mediator.rewarded.di.MoPubRewardedProviderDi
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.utils.CalendarProvider

import io.reactivex.Completable
import io.reactivex.Single

import com.lorrafen.ads.controller.rewarded.analytics.RewardedLoggerImpl
import com.lorrafen.ads.networks.mopub.MoPubImpressionData
import com.lorrafen.ads.networks.mopub.MoPubKeywords
import com.mopub.mobileads.BidMachineMediationSettings
import com.mopub.mobileads.FacebookMediationSettings
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubRewardedVideoManager
import com.mopub.mobileads.MoPubRewardedVideos

private const val TAG = "[MoPubRewarded]"

internal class MoPubRewardedProvider(
    di: MoPubRewardedProviderDi
) : RewardedProvider<AdTypeMediatorConfig, Bid> {

    /**
     * Set only by the init subscription below; if init fails it stays false, so every later load
     * returns NO_INITIALIZED.
     */
    override var isInitialized: Boolean = false
        private set

    override val initCompletable: Completable = di.moPubRewardedMediator.initCompletable

    /**
     * Mutable, so callers can replace the configuration at runtime; loadRewarded reads it once per
     * call into a local.
     */
    override var config: AdTypeMediatorConfig = di.initialConfig
    private val logger: MoPubWaterfallAttemptLogger = di.providerLogger
    private val moPubRewardedMediator: MoPubRewardedMediator = di.moPubRewardedMediator
    private val calendar: CalendarProvider = di.calendar
    private val sessionTracker: SessionTracker = di.sessionTracker
    private val loggerDi: RewardedLoggerDi = di.loggerDi

    /**
     * Subscribes at construction so isInitialized follows the mediator's init. The error consumer
     * logs the failure instead of leaving it unhandled, and isInitialized then stays false.
     */
    init {
        initCompletable
            .doOnComplete { isInitialized = true }
            .subscribe({}, { MediatorLog.w("$TAG Init failed: ${it.message}") })
    }

    /**
     * All three checks must pass; the last asks the mediator about the rewarded ad unit, so a
     * throttled ad unit makes the provider not ready even while enabled.
     */
    override fun isReady(): Boolean {
        return isInitialized
                && config.isEnabled
                && moPubRewardedMediator.isRetryAllowed(moPubRewardedMediator.getAdUnitId(AdType.REWARDED))
    }

    override fun loadRewarded(
        activity: Activity,
        impressionId: ImpressionId,
        params: Bid?
    ): Single<RewardedProviderResult> {
        // Taken before any asynchronous work, so the impression data records when the request
        // began rather than when the ad arrived.
        val requestedTimestamp: Long = calendar.nowTimestamp()
        val config = config

        // Checks run in this order so the most specific reason is reported. Once the first two
        // have passed, a false isReady is reported as REQUEST_RATE_LIMITED, because the retry
        // check is the only remaining condition.
        return when {
            !isInitialized -> Single.just(RewardedProviderResult.Fail(RewardedProviderErrorCode.NO_INITIALIZED))
            !config.isEnabled -> Single.just(RewardedProviderResult.Fail(RewardedProviderErrorCode.DISABLED))
            !isReady() -> Single.just(RewardedProviderResult.Fail(RewardedProviderErrorCode.REQUEST_RATE_LIMITED))
            else -> Single.create<RewardedProviderResult> { emitter ->
                val moPubRewardedListener = object :
                    MoPubRewardedListener(moPubRewardedMediator.getAdUnitId(AdType.REWARDED)) {

                    // If the network, the impression data or the line items are missing, building
                    // stops and the failure path runs with INTERNAL_ERROR, so the Single still
                    // completes with a Fail.
                    override fun onRewardedVideoLoadSuccess(adUnitId: String) {
                        val rewardedImpressionData =
                            MoPubImpressionData(
                                adType = AdType.REWARDED,
                                impressionId = impressionId,
                                requestTimestamp = requestedTimestamp,
                                impressionTimestamp = calendar.nowTimestamp(),
                                network = moPubRewardedMediator.getAdNetwork(adUnitId)
                                    ?: return onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.INTERNAL_ERROR),
                                adUnitId = adUnitId,
                                easyCreativeId = moPubRewardedMediator.getEasyCreativeId(adUnitId),
                                originalImpressionData = moPubRewardedMediator.getImpressionData(adUnitId)
                                    ?: return onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.INTERNAL_ERROR),
                                lineItems = moPubRewardedMediator.getLineItems(adUnitId)
                                    ?: return onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.INTERNAL_ERROR)
                            )

                        // The impression-scoped logger is built from the same impression data the
                        // returned ad carries.
                        val rewardedLogger = RewardedLoggerImpl(rewardedImpressionData, loggerDi)

                        val rewarded =
                            MoPubRewarded(
                                impressionData = rewardedImpressionData,
                                logger = rewardedLogger,
                                sessionTracker = sessionTracker,
                                adUnitId = adUnitId,
                                rewardedWrapper = moPubRewardedMediator
                            )
                        val result = RewardedProviderResult.Success(rewarded)
                        // The waterfall is logged on both the success and the failure path before
                        // the result is emitted, so every attempt is recorded.
                        logWaterfall(impressionId, adUnitId)
                        emitter.onSuccess(result)
                    }

                    override fun onRewardedVideoLoadFailure(adUnitId: String, errorCode: MoPubErrorCode) {
                        // Failures are emitted through onSuccess as a Fail value, so subscribers
                        // never get onError from this Single; the message is the SDK error code's
                        // toString.
                        val result = RewardedProviderResult.Fail(errorCode.toString())
                        logWaterfall(impressionId, adUnitId)
                        emitter.onSuccess(result)
                    }
                }
                // Removes the listener when the subscriber disposes or the Single terminates, so
                // it does not keep receiving callbacks from later requests.
                emitter.setCancellable { moPubRewardedMediator.removeRewardedListener(moPubRewardedListener) }

                val keywordsBuilder = MoPubKeywords.Builder()
                // A bid's payload is added to the keywords and local extras; without a bid,
                // nothing is added before building.
                params?.let { keywordsBuilder.add(it.payload) }
                val keywords = keywordsBuilder.build()

                val adUnitId = moPubRewardedMediator.getAdUnitId(AdType.REWARDED)
                // Registered before the load call, so a callback fired during loadRewardedVideo is
                // not missed.
                moPubRewardedMediator.addRewardedListener(moPubRewardedListener)
                // A request rejected up front is reported to the listener as an internal error
                if (!MoPubRewardedVideos.loadRewardedVideo(
                        adUnitId,
                        MoPubRewardedVideoManager.RequestParameters(keywords.keywords),
                        BidMachineMediationSettings(keywords.localExtras),
                        FacebookMediationSettings(keywords.localExtras)
                    )
                ) {
                    // Calling the listener directly logs the waterfall and emits the Fail, so the
                    // Single completes instead of waiting for a callback that will not come.
                    moPubRewardedListener.onRewardedVideoLoadFailure(
                        adUnitId,
                        MoPubErrorCode.INTERNAL_ERROR
                    )
                }
            }
        }
    }

    /**
     * Missing waterfall data only produces a warning; the load result is emitted either way.
     */
    private fun logWaterfall(impressionId: ImpressionId, adUnit: String) {
        val waterfallData = moPubRewardedMediator.getWaterfallData(adUnit)
        if (waterfallData != null) {
            logger.logWaterfall(impressionId, waterfallData)
        } else {
            MediatorLog.w("$TAG Can't log waterfall: no data found")
        }
    }
}
