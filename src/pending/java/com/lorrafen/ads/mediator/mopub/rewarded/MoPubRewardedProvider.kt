/*
 * Loads MoPub rewarded videos for the rewarded ad unit and hands each loaded one out as a
 * MoPubRewarded inside a Single result. Initialization state comes from the mediator's init
 * Completable, which is subscribed once on construction. A load first passes initialization,
 * enabled and retry checks. It then registers a listener on the mediator, starts the MoPub request
 * with keywords built from an optional bid, and turns the load callback into Success or Fail.
 * Waterfall data for the unit is logged on both outcomes before the result is emitted.
 */
package com.lorrafen.ads.mediator.mopub.rewarded

import android.app.Activity
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.controller.rewarded.analytics.RewardedLoggerImpl
import com.lorrafen.ads.mediator.config.AdTypeMediatorConfig
import com.lorrafen.ads.mediator.log.MediatorLog
import com.lorrafen.ads.mediator.mopub.rewarded.di.MoPubRewardedProviderDi
import com.lorrafen.ads.networks.mopub.MoPubImpressionData
import com.lorrafen.ads.networks.mopub.MoPubKeywords
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.utils.CalendarProvider
import com.mopub.mobileads.BidMachineMediationSettings
import com.mopub.mobileads.FacebookMediationSettings
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubRewardedVideoManager
import com.mopub.mobileads.MoPubRewardedVideos
import io.reactivex.Completable
import io.reactivex.Single

internal class MoPubRewardedProvider(
        di: MoPubRewardedProviderDi
) : RewardedProvider<AdTypeMediatorConfig, Bid> {

    /**
     * Config params
     */
    override var config: AdTypeMediatorConfig = di.initialConfig
    /**
     * Set only when initCompletable completes; an init error leaves it false and just logs a
     * warning.
     */
    private var isInitialized: Boolean = false

    /**
     * Internal dependencies
     */
    private val calendar: CalendarProvider = di.calendar
    private val sessionTracker: SessionTracker = di.sessionTracker
    private val moPubRewardedMediator = di.moPubRewardedMediator

    private val logger = di.providerLogger
    private val loggerDi = di.loggerDi
    private val acceptor = di.acceptor

    override val initCompletable: Completable = moPubRewardedMediator.initCompletable

    init {
        initCompletable.doOnComplete { isInitialized = true }
                .subscribe({}, { MediatorLog.w("$TAG Init failed: ${it.message}") })
    }

    override fun isInitialized(): Boolean = isInitialized

    override fun isReady(): Boolean {
        // Readiness requires all three conditions, and the retry check uses the ad unit id looked
        // up for "rewarded".
        return isInitialized()
                && config.isEnabled
                && moPubRewardedMediator.isRetryAllowed(moPubRewardedMediator.getAdUnitId("rewarded"))
    }

    override fun loadRewarded(
            activity: Activity,
            impressionId: ImpressionId,
            params: Bid?
    ): Single<RewardedProviderResult> {

        val requestedTimestamp = calendar.nowTimestamp()
        // This local copy shadows the property, so the enabled check reads one value even if
        // config is replaced meanwhile; isReady still reads the property.
        val config = config
        // The order picks the reason: an uninitialized and disabled provider yields
        // NO_INITIALIZED. Since isReady repeats the first two checks, reaching the third branch
        // normally means the mediator refused a retry.
        return when {
            !isInitialized() -> Single.just(RewardedProviderResult.Fail(RewardedProviderErrorCode.NO_INITIALIZED))
            !config.isEnabled -> Single.just(RewardedProviderResult.Fail(RewardedProviderErrorCode.DISABLED))
            !isReady() -> Single.just(RewardedProviderResult.Fail(RewardedProviderErrorCode.REQUEST_RATE_LIMITED))
            else -> Single.create<RewardedProviderResult> { emitter ->
                val listener = object : MoPubRewardedListener(adUnit = moPubRewardedMediator.getAdUnitId("rewarded")) {
                    override fun onRewardedVideoLoadSuccess(adUnitId: String) {
                        // A null network name, impression data or line items aborts the build and
                        // reports INTERNAL_ERROR through the failure callback; a null creative id
                        // is passed on.
                        val impressionData = MoPubImpressionData(
                                "rewarded",
                                impressionId,
                                requestedTimestamp,
                                calendar.nowTimestamp(),
                                moPubRewardedMediator.getNetworkName(adUnitId)
                                        ?: return onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.INTERNAL_ERROR),
                                adUnitId,
                                moPubRewardedMediator.getEasyCreativeId(adUnitId),
                                null,
                                moPubRewardedMediator.getImpressionData(adUnitId)
                                        ?: return onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.INTERNAL_ERROR),
                                moPubRewardedMediator.getLineItems(adUnitId)
                                        ?: return onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.INTERNAL_ERROR)
                        )

                        val logger = RewardedLoggerImpl(
                                impressionData,
                                loggerDi
                        )

                        val result = RewardedProviderResult.Success(
                                rewarded = MoPubRewarded(
                                        impressionData,
                                        logger,
                                        sessionTracker,
                                        acceptor,
                                        adUnitId,
                                        moPubRewardedMediator
                                )
                        )

                        // Logged on success and failure alike, before the emitter fires.
                        logWaterfall(impressionId, adUnitId)
                        emitter.onSuccess(result)
                    }

                    override fun onRewardedVideoLoadFailure(adUnitId: String, errorCode: MoPubErrorCode) {
                        // The failure reason is the MoPub error code's string form, not one of the
                        // RewardedProviderErrorCode constants.
                        val result = RewardedProviderResult.Fail(
                                failReason = errorCode.toString()
                        )

                        logWaterfall(impressionId, adUnitId)
                        emitter.onSuccess(result)
                    }
                }

                // In RxJava 2 this runs on disposal and also after onSuccess, so the listener is
                // removed once a result is emitted.
                emitter.setCancellable {
                    moPubRewardedMediator.removeRewardedListener(listener)
                }

                val keywords = MoPubKeywords.Builder()
                        .apply {
                            // Without a bid, the builder gets nothing added. Its keywords feed the
                            // request parameters, and its local extras feed both mediation
                            // settings.
                            params?.let { add(it.payload) }
                        }
                        .build()

                with(moPubRewardedMediator) {
                    // The listener is attached before the load call so a callback raised during
                    // the request is not missed.
                    addRewardedListener(listener)
                    MoPubRewardedVideos.loadRewardedVideo(
                            getAdUnitId("rewarded"),
                            MoPubRewardedVideoManager.RequestParameters(keywords.keywords),
                            BidMachineMediationSettings(keywords.localExtras),
                            FacebookMediationSettings(keywords.localExtras)
                    )
                }
            }
        }
    }

    private fun logWaterfall(impressionId: ImpressionId, adUnit: String) {
        // Falls back to a warning when the mediator has no waterfall data for the unit.
        moPubRewardedMediator.getWaterfallData(adUnit)?.let {
            logger.logWaterfall(impressionId, it)
        } ?: MediatorLog.w("$TAG Can't log waterfall: no data found")
    }
}

/**
 * Prefix for MediatorLog messages written by this file.
 */
private const val TAG = "[MoPubRewarded]"
