/*
 * Loads one MoPub interstitial each time the returned Single is subscribed. SDK failures, a
 * disabled config and rate limiting are reported as Fail results, and a loaded ad is handed out as
 * a Success that wraps the ad, its impression data and a logger. Init state, config and the
 * per-ad-unit retry allowance all come from the shared MoPub wrapper. During a load, waterfall
 * steps from the SDK tracker are forwarded to one shared subject. The waterfall is logged whenever
 * the SDK reports a load or a failure.
 */
package com.lorrafen.ads.networks.mopub.mediator.interstitial

import android.app.Activity
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.controller.interstitial.analytics.InterstitialLoggerImpl
import com.lorrafen.ads.mediator.interstitial.InterstitialMediatorManager
import com.lorrafen.ads.mediator.interstitial.InterstitialMediatorResult
import com.lorrafen.ads.mediator.log.MediatorLog
import com.lorrafen.ads.networks.mopub.MoPubImpressionData
import com.lorrafen.ads.networks.mopub.MoPubKeywords
import com.lorrafen.ads.networks.mopub.MoPubWrapper
import com.lorrafen.ads.networks.mopub.mediator.config.MoPubMediatorConfig
import com.lorrafen.ads.networks.mopub.mediator.interstitial.di.MoPubInterstitialMediatorDi
import com.lorrafen.waterfall.WaterfallStep
import com.lorrafen.waterfall.WaterfallStepListener
import com.mopub.mobileads.MoPubErrorCode
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.atomic.AtomicBoolean

internal class MoPubInterstitialMediatorManager(
    di: MoPubInterstitialMediatorDi
) : InterstitialMediatorManager {

    private val moPubWrapper = di.moPubWrapper
    private val calendar = di.calendar
    private val logger = di.providerLogger
    private val loggerDi = di.loggerDi

    /**
     * Hot subject shared by every load, so steps from concurrent requests are interleaved here,
     * and a subscriber sees only steps emitted after it subscribes.
     */
    private val waterfallStepSubject = PublishSubject.create<WaterfallStep>()
    override val waterfallStepObservable: Observable<WaterfallStep> = waterfallStepSubject

    override val isInitialized: Boolean
        get() = moPubWrapper.isInitialized

    override val initCompletable: Completable
        get() = moPubWrapper.initCompletable

    /**
     * Re-read from the wrapper on every access rather than cached, so isReady and load each see
     * the wrapper's current value.
     */
    private val config: MoPubMediatorConfig
        get() = moPubWrapper.config.interMediatorConfig

    override val isReady: Boolean
        get() = isInitialized &&
            config.isEnabled &&
            moPubWrapper.isRetryAllowed(config.adUnitId)

    override fun load(
        activity: Activity,
        impressionId: ImpressionId,
        params: Bid?
    ): Single<InterstitialMediatorResult> {
        // Captured when load is called, not when the returned Single is subscribed, and later
        // stored as requestedTimestamp in the impression data.
        val requestedTimestamp = calendar.nowTimestamp()
        // Local snapshot so the enabled check and the ad unit id used below come from one read of
        // the wrapper; isReady still reads the config again through its own getter.
        val config = config

        // These checks run eagerly when load is called, in order, and the first one that fails
        // picks the Fail message; a later subscription does not re-check them.
        return when {
            !isInitialized -> Single.just(InterstitialMediatorResult.Fail("Provider not initialized."))
            !config.isEnabled -> Single.just(InterstitialMediatorResult.Fail("Provider disabled."))
            // isReady repeats the two checks above, so reaching this branch means only the retry
            // limit for the ad unit refused the request.
            !isReady -> Single.just(InterstitialMediatorResult.Fail("Request Rate Limited."))
            else -> Single.create<InterstitialMediatorResult> { emitter ->
                // Cleared once the loaded ad is handed out, so cancellation no longer destroys it
                val dispose = AtomicBoolean(true)
                // A fresh SDK interstitial is created for each subscription, bound to the given
                // activity and the snapshot's ad unit id.
                val interstitial =
                    com.mopub.mobileads.MoPubInterstitial(activity, config.adUnitId)

                // When the controller or its tracker is null, no listener is installed and this
                // request forwards no waterfall steps.
                interstitial.adViewController?.mWaterfallTracker?.waterfallStepListener = object : WaterfallStepListener {
                    override fun onWaterfallStep(step: WaterfallStep) {
                        waterfallStepSubject.onNext(step)
                    }
                }

                // The bid payload is added only when a bid is given; with no bid, nothing is added
                // before build.
                val keywordsBuilder = MoPubKeywords.Builder()
                if (params != null) {
                    keywordsBuilder.add(params.payload)
                }
                val keywords = keywordsBuilder.build()
                interstitial.keywords = keywords.keywords
                interstitial.localExtras = keywords.localExtras

                // Each callback emits once; the emitter ignores any emission after its first.
                interstitial.setInterstitialAdListener(object : MoPubInterstitialListener() {
                    override fun onInterstitialLoaded(interstitial: com.mopub.mobileads.MoPubInterstitial) {
                        val network = interstitial.adNetwork
                        val adUnit = interstitial.adUnitId
                        val moPubImpressionData = interstitial.impressionData
                        val lineItems = interstitial.lineItems
                        if (network == null || adUnit == null || moPubImpressionData == null || lineItems == null) {
                            // Incomplete response: the flag stays set, so the interstitial is
                            // destroyed.
                            logWaterfall(impressionId, interstitial)
                            emitter.onSuccess(InterstitialMediatorResult.Fail("Incomplete response."))
                            return
                        }
                        // creativeId prefers the bid's value over the one from the ad response,
                        // and loadedTimestamp is taken here so that the two timestamps bracket the
                        // SDK load.
                        val impressionData = MoPubImpressionData(
                            adType = AdType.INTERSTITIAL,
                            id = impressionId,
                            requestedTimestamp = requestedTimestamp,
                            loadedTimestamp = calendar.nowTimestamp(),
                            network = network,
                            adUnit = adUnit,
                            creativeId = params?.creativeId ?: interstitial.easyCreativeId,
                            networkPublisherRevenue = interstitial.easyPublisherRevenue,
                            moPubImpressionData = moPubImpressionData,
                            lineItems = lineItems
                        )

                        val logger = InterstitialLoggerImpl(
                            data = impressionData,
                            di = loggerDi
                        )

                        val success = InterstitialMediatorResult.Success(
                            MoPubInterstitial(
                                impressionData = impressionData,
                                logger = logger,
                                interstitial = interstitial
                            )
                        )

                        // Cleared before onSuccess because the emitter disposes right after
                        // emitting, which runs the cancellable; if the flag were still set, the ad
                        // now owned by the Success result would be destroyed.
                        dispose.set(false)
                        logWaterfall(impressionId, interstitial)
                        emitter.onSuccess(success)
                    }

                    override fun onInterstitialFailed(
                        interstitial: com.mopub.mobileads.MoPubInterstitial,
                        errorCode: MoPubErrorCode
                    ) {
                        // The error code's string form becomes the Fail reason; the flag stays
                        // set, so this interstitial is destroyed on disposal.
                        val fail = InterstitialMediatorResult.Fail(errorCode.toString())
                        logWaterfall(impressionId, interstitial)
                        emitter.onSuccess(fail)
                    }
                })

                // Runs on downstream disposal and also right after any emission; the listener is
                // detached before destroy so that later SDK callbacks cannot reach a finished
                // emitter.
                emitter.setCancellable {
                    if (dispose.get()) {
                        interstitial.setInterstitialAdListener(null)
                        interstitial.destroy()
                    }
                }
                // Loading starts only after the listener and cancellable are in place, so no
                // callback or disposal can be missed.
                interstitial.load()
            }
        }
    }

    /**
     * Called from both load callbacks; when the controller has no waterfall data, only a warning
     * is written.
     */
    internal fun logWaterfall(
        impressionId: ImpressionId,
        interstitial: com.mopub.mobileads.MoPubInterstitial
    ) {
        val waterfallData = interstitial.waterfallData

        if (waterfallData == null) {
            MediatorLog.w("[MoPubInter] Can't log waterfall: no data found")
        } else {
            logger.logWaterfall(impressionId, waterfallData)
        }
    }

}
