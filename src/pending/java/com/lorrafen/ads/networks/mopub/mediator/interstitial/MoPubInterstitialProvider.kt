/*
 * Loads MoPub interstitials as Rx Singles for the mediator. Construction subscribes to the
 * mediator's init signal and sets isInitialized when it completes. loadInterstitial then checks
 * that flag, the current config and the mediator's retry rule before it creates a native MoPub
 * interstitial. The listener turns a load into a MoPubInterstitial inside Success and a failure
 * into Fail, and both paths log the waterfall. Failures reach subscribers as Fail values rather
 * than stream errors.
 */
package com.lorrafen.ads.networks.mopub.mediator.interstitial

import android.app.Activity

import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.analytics.waterfall.MoPubWaterfallAttemptLogger
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.controller.interstitial.analytics.InterstitialLoggerImpl
import com.lorrafen.ads.controller.interstitial.analytics.di.InterstitialLoggerDi
import com.lorrafen.ads.mediator.config.AdTypeMediatorConfig
import com.lorrafen.ads.mediator.log.MediatorLog
import com.lorrafen.ads.networks.mopub.MoPubImpressionData
import com.lorrafen.ads.networks.mopub.MoPubKeywords
import com.lorrafen.ads.networks.mopub.mediator.MoPubMediator
import com.lorrafen.ads.networks.mopub.mediator.interstitial.di.MoPubInterstitialProviderDi
import com.lorrafen.utils.CalendarProvider
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubInterstitial as MoPubInterstitialEx

import io.reactivex.Single

import java.util.concurrent.atomic.AtomicBoolean

internal class MoPubInterstitialProvider(
    di: MoPubInterstitialProviderDi,
) : InterstitialProvider<AdTypeMediatorConfig, Bid> {

    /**
     * Dependencies are copied out of the DI component once, at construction.
     */
    internal val calendar: CalendarProvider = di.calendar
    internal val moPubMediator: MoPubMediator = di.moPubMediator
    private val logger: MoPubWaterfallAttemptLogger = di.providerLogger
    internal val loggerDi: InterstitialLoggerDi = di.loggerDi

    /**
     * Set only by the init subscription below; it stays false if initialization fails.
     */
    override var isInitialized = false
        private set
    override val initCompletable = moPubMediator.initCompletable
    override var config = di.initialConfig

    /**
     * Subscribes at construction, so the Completable starts without any caller; an init error is
     * only logged, which leaves every load failing with NO_INITIALIZED.
     */
    init {
        initCompletable
            .doOnComplete { isInitialized = true }
            .subscribe({}, { MediatorLog.w("$TAG Init failed: ${it.message}") })
    }

    /**
     * True only when all three hold; for example, an initialized and enabled provider whose
     * interstitial ad unit the mediator will not retry is not ready.
     */
    override fun isReady(): Boolean {
        return isInitialized
                && config.isEnabled
                && moPubMediator.run { isRetryAllowed(getAdUnitId(AdType.INTERSTITIAL)) }
    }

    override fun loadInterstitial(
        activity: Activity,
        impressionId: ImpressionId,
        params: Bid?
    ): Single<InterstitialProviderResult> {
        // Taken before the checks and used as the request time in the impression data, paired with
        // the time the load callback fires.
        val requestedTimestamp = calendar.nowTimestamp()
        val config = config
        // Checks run in order and the first match wins, so a provider that is both uninitialized
        // and disabled reports NO_INITIALIZED.
        return when {
            !isInitialized -> {
                Single.just(
                    InterstitialProviderResult.Fail(
                        InterstitialProviderErrorCode.NO_INITIALIZED
                    )
                )
            }

            !config.isEnabled -> Single.just(
                InterstitialProviderResult.Fail(
                    InterstitialProviderErrorCode.DISABLED
                )
            )

            // The two earlier branches have already passed, so reaching this one means the
            // mediator refused a retry, which is reported as rate limiting.
            !isReady() -> Single.just(
                InterstitialProviderResult.Fail(
                    InterstitialProviderErrorCode.REQUEST_RATE_LIMITED
                )
            )

            else -> Single.create { emitter ->
                val isActive = AtomicBoolean(true)

                val interstitial = MoPubInterstitialEx(
                    activity,
                    moPubMediator.getAdUnitId(AdType.INTERSTITIAL)
                )
                // A Bid's payload becomes MoPub keywords and local extras; with no bid, nothing is
                // added to the builder.
                val keywords = MoPubKeywords.Builder()
                    .apply { params?.also { add(it.payload) } }
                    .build()
                interstitial.setKeywords(keywords.keywords)
                interstitial.localExtras = keywords.localExtras
                interstitial.interstitialAdListener = object : MoPubInterstitialListener() {

                    // Each elvis return leaves early through onInterstitialFailed, so no Success
                    // is built and isActive is not cleared.
                    override fun onInterstitialLoaded(interstitial: MoPubInterstitialEx) {
                        // A load without network, impression data or line items is reported as
                        // failed.
                        val data = MoPubImpressionData(
                            AdType.INTERSTITIAL,
                            impressionId,
                            requestedTimestamp,
                            calendar.nowTimestamp(),
                            interstitial.adNetwork
                                ?: return onInterstitialFailed(interstitial, MoPubErrorCode.INTERNAL_ERROR),
                            interstitial.adUnitId!!,
                            interstitial.easyCreativeId,
                            interstitial.impressionData
                                ?: return onInterstitialFailed(interstitial, MoPubErrorCode.INTERNAL_ERROR),
                            interstitial.lineItems
                                ?: return onInterstitialFailed(interstitial, MoPubErrorCode.INTERNAL_ERROR)
                        )
                        val logger = InterstitialLoggerImpl(data, loggerDi)
                        val result = InterstitialProviderResult.Success(
                            MoPubInterstitial(
                                data,
                                logger,
                                interstitial
                            )
                        )
                        // Cleared before emitting because the create emitter runs the cancellable
                        // after onSuccess; if it stayed true, the ad just handed out would be
                        // destroyed.
                        isActive.set(false)
                        logWaterfall(impressionId, interstitial)
                        emitter.onSuccess(result)
                    }

                    // isActive stays true here, so the cancellable that runs after onSuccess
                    // destroys this failed interstitial and drops its listener.
                    override fun onInterstitialFailed(
                        interstitial: MoPubInterstitialEx,
                        errorCode: MoPubErrorCode
                    ) {
                        logWaterfall(
                            impressionId,
                            interstitial
                        )
                        // The failure is emitted as a Fail value carrying MoPub's error text, not
                        // as a stream error.
                        emitter.onSuccess(
                            InterstitialProviderResult.Fail(
                                errorCode.toString()
                            )
                        )
                    }
                }

                // Runs on dispose and after any emission; it tears down only an ad that has not
                // been delivered as Success.
                emitter.setCancellable {
                    if (isActive.get()) {
                        interstitial.interstitialAdListener = null
                        interstitial.destroy()
                    }
                }

                // Started last so that the listener and the cancellable are both in place before
                // any callback.
                interstitial.load()
            }
        }
    }

    /**
     * Missing waterfall data only logs a warning; it never changes the result being emitted.
     */
    private fun logWaterfall(
        impressionId: ImpressionId,
        interstitial: MoPubInterstitialEx
    ) {
        val waterfallData = interstitial.waterfallData
        if (waterfallData == null) {
            MediatorLog.w("$TAG Can't log waterfall: no data found")
        } else {
            logger.logWaterfall(impressionId, waterfallData)
        }
    }
}
