/*
 * Connects MoPub rewarded ads to the app's rewarded mediation contract. Readiness depends on the
 * wrapper's init state, the rewarded config and a per-ad-unit retry check. Each load registers a
 * listener on the wrapper and issues the MoPub load with keywords taken from the optional bid. The
 * listener callback becomes either a Success carrying a MoPubRewarded or a Fail with a reason, and
 * waterfall data is logged on every listener outcome. Once init completes, waterfall steps from
 * the wrapper are relayed through a subject.
 */
package com.lorrafen.ads.networks.mopub.mediator.rewarded

import android.app.Activity

import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.analytics.waterfall.MoPubWaterfallAttemptLogger
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.controller.rewarded.analytics.RewardedLoggerImpl
import com.lorrafen.ads.controller.rewarded.analytics.di.RewardedLoggerDi
import com.lorrafen.ads.mediator.log.MediatorLog
import com.lorrafen.ads.mediator.rewarded.RewardedMediatorManager
import com.lorrafen.ads.mediator.rewarded.RewardedMediatorResult
import com.lorrafen.ads.networks.mopub.MoPubImpressionData
import com.lorrafen.ads.networks.mopub.MoPubKeywords
import com.lorrafen.ads.networks.mopub.MoPubRewardedWrapper
import com.lorrafen.ads.networks.mopub.mediator.config.MoPubMediatorConfig
import com.lorrafen.ads.networks.mopub.mediator.rewarded.di.MoPubRewardedMediatorDi
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.utils.CalendarProvider
import com.lorrafen.waterfall.WaterfallStep
import com.lorrafen.waterfall.WaterfallStepListener
import com.mopub.mobileads.BidMachineMediationSettings
import com.mopub.mobileads.FacebookMediationSettings
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubRewardedAdManager

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

internal class MoPubRewardedMediatorManager(
    di: MoPubRewardedMediatorDi
) : RewardedMediatorManager {

    private val calendar: CalendarProvider = di.calendar
    private val sessionTracker: SessionTracker = di.sessionTracker
    private val moPubRewardedWrapper: MoPubRewardedWrapper = di.moPubRewardedWrapper
    private val logger: MoPubWaterfallAttemptLogger = di.providerLogger
    private val loggerDi: RewardedLoggerDi = di.loggerDi

    /**
     * A PublishSubject does not replay, so a subscriber only sees steps emitted after it
     * subscribes.
     */
    private val waterfallStepSubject = PublishSubject.create<WaterfallStep>()

    override val waterfallStepObservable: Observable<WaterfallStep> = waterfallStepSubject

    override val isInitialized: Boolean
        get() = moPubRewardedWrapper.isInitialized

    override val initCompletable: Completable
        get() = moPubRewardedWrapper.initCompletable

    /**
     * Re-read from the wrapper on every access, so a config change takes effect on the next call.
     */
    private val config: MoPubMediatorConfig
        get() = moPubRewardedWrapper.config.rewardedMediatorConfig

    override val isReady: Boolean
        get() = isInitialized && config.isEnabled && moPubRewardedWrapper.isRetryAllowed(config.adUnitId)

    init {
        // The listener is installed only after init completes, so steps reported before that are
        // not relayed.
        initCompletable.subscribe {
            moPubRewardedWrapper.waterfallStepListener = object : WaterfallStepListener {
                override fun onWaterfallStep(step: WaterfallStep) {
                    waterfallStepSubject.onNext(step)
                }
            }
        }
    }

    override fun load(activity: Activity, impressionId: ImpressionId, params: Bid?): Single<RewardedMediatorResult> {
        val nowTimestamp = calendar.nowTimestamp()
        // Snapshot the config so the enabled check and the ad unit id come from the same config
        // within this load.
        val config = this.config

        // Checks run in order and the first failing one picks the reason. For example, if the
        // provider is initialized and enabled but the wrapper disallows a retry for the ad unit,
        // the result is Fail("Request Rate Limited.").
        return when {
            !isInitialized -> Single.just(RewardedMediatorResult.Fail("Provider not initialized."))
            !config.isEnabled -> Single.just(RewardedMediatorResult.Fail("Provider disabled."))
            !isReady -> Single.just(RewardedMediatorResult.Fail("Request Rate Limited."))
            else -> Single.create { emitter ->
                val adUnitId = config.adUnitId

                val listener = object : MoPubRewardedListener(adUnitId) {
                    override fun onRewardedAdLoadSuccess(adUnitId: String) {
                        val network = moPubRewardedWrapper.getAdNetwork(adUnitId)
                        val moPubImpressionData = moPubRewardedWrapper.getImpressionData(adUnitId)
                        val lineItems = moPubRewardedWrapper.getLineItems(adUnitId)
                        // If any of network, impression data or line items is missing, the load is
                        // reported as a Fail even though MoPub succeeded. The waterfall is still
                        // logged.
                        if (network == null || moPubImpressionData == null || lineItems == null) {
                            logWaterfall(impressionId, adUnitId)
                            emitter.onSuccess(RewardedMediatorResult.Fail("Incomplete response."))
                            return
                        }
                        // requestedTimestamp comes from the start of load() and loadedTimestamp
                        // from this callback, so together they span request to fill. The bid's
                        // creativeId takes precedence over the wrapper's value.
                        val impressionData = MoPubImpressionData(
                            adType = AdType.REWARDED,
                            id = impressionId,
                            requestedTimestamp = nowTimestamp,
                            loadedTimestamp = calendar.nowTimestamp(),
                            network = network,
                            adUnit = adUnitId,
                            creativeId = params?.creativeId ?: moPubRewardedWrapper.getEasyCreativeId(adUnitId),
                            networkPublisherRevenue = moPubRewardedWrapper.getEasyPublisherRevenue(adUnitId),
                            moPubImpressionData = moPubImpressionData,
                            lineItems = lineItems
                        )
                        val logger = RewardedLoggerImpl(impressionData, loggerDi)
                        val ad = MoPubRewarded(
                            impressionData = impressionData,
                            logger = logger,
                            adUnit = adUnitId,
                            moPubRewardedWrapper = moPubRewardedWrapper,
                            sessionTracker = sessionTracker
                        )
                        val result = RewardedMediatorResult.Success(ad)

                        logWaterfall(impressionId, adUnitId)
                        emitter.onSuccess(result)
                    }

                    // A failure is emitted as a successful Single holding a Fail, so downstream
                    // never sees an error signal from this path.
                    override fun onRewardedAdLoadFailure(adUnitId: String, errorCode: MoPubErrorCode) {
                        val result = RewardedMediatorResult.Fail(errorCode.toString())

                        logWaterfall(impressionId, adUnitId)
                        emitter.onSuccess(result)
                    }
                }

                // Disposing the subscriber detaches the listener from the wrapper, so later
                // callbacks are not delivered for this load.
                emitter.setCancellable {
                    moPubRewardedWrapper.removeRewardedListener(listener)
                }

                // Keywords and local extras come only from the bid payload; without a bid the
                // builder adds nothing.
                val keywords = MoPubKeywords.Builder()
                    .apply { params?.let { add(it.payload) } }
                    .build()

                // The listener is registered before loadAd, so a callback fired during the call is
                // not missed.
                moPubRewardedWrapper.addRewardedListener(listener)

                val result = MoPubRewardedAdManager.loadAd(
                    adUnitId,
                    MoPubRewardedAdManager.RequestParameters(keywords.keywords),
                    BidMachineMediationSettings(keywords.localExtras),
                    FacebookMediationSettings(keywords.localExtras)
                )
                // If MoPub refuses to start the load, the listener's failure path runs directly.
                // That emits Fail with INTERNAL_ERROR and logs the waterfall like any other
                // failure.
                if (!result) {
                    listener.onRewardedAdLoadFailure(adUnitId, MoPubErrorCode.INTERNAL_ERROR)
                }
            }
        }
    }

    /**
     * Missing waterfall data for the ad unit only produces a warning and does not affect the
     * emitted result.
     */
    private fun logWaterfall(impressionId: ImpressionId, adUnit: String) {
        val waterfallData = moPubRewardedWrapper.getWaterfallData(adUnit)
        if (waterfallData == null) {
            MediatorLog.w("[MoPubRewarded] Can't log waterfall: no data found")
        } else {
            logger.logWaterfall(impressionId, waterfallData)
        }
    }
}
