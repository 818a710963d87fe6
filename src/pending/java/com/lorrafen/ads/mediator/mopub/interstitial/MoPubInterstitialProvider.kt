/*
 * Wraps the MoPub SDK interstitial in an Rx Single so a mediator can request one ad per
 * impression. The provider becomes usable only after the shared mediator's init Completable
 * completes. Each load re-checks initialization, the enabled flag and the mediator's retry
 * allowance before touching the SDK. A successful load builds impression data and hands the SDK
 * object to a MoPubInterstitial wrapper, while every failure or missing data yields a Fail result
 * value rather than an error signal. Waterfall data is logged on every outcome the SDK reports.
 */
package com.lorrafen.ads.mediator.mopub.interstitial

import android.app.Activity

import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.controller.interstitial.analytics.InterstitialLoggerImpl
import com.lorrafen.ads.mediator.config.AdTypeMediatorConfig
import com.lorrafen.ads.mediator.log.MediatorLog
import com.lorrafen.ads.mediator.mopub.interstitial.di.MoPubInterstitialProviderDi
import com.lorrafen.ads.networks.mopub.MoPubImpressionData
import com.lorrafen.ads.networks.mopub.MoPubKeywords
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubInterstitial as MoPubSdkInterstitial

import io.reactivex.Completable
import io.reactivex.Single

import java.util.concurrent.atomic.AtomicBoolean

internal class MoPubInterstitialProvider(
    di: MoPubInterstitialProviderDi
) : InterstitialProvider<AdTypeMediatorConfig, Bid> {

    override var config: AdTypeMediatorConfig = di.initialConfig

    /**
     * Set only by the init subscription, so if init errors it stays false and every load fails
     * with "Provider not initialized."
     */
    override var isInitialized: Boolean = false
        private set

    override val initCompletable: Completable = di.moPubMediator.initCompletable

    private val calendar = di.calendar
    private val moPubMediator = di.moPubMediator
    private val logger = di.providerLogger
    private val loggerDi = di.loggerDi
    private val acceptor = di.acceptor

    /**
     * Subscribes once at construction, and the error consumer only logs a warning.
     */
    init {
        initCompletable
            .doOnComplete {
                isInitialized = true
            }
            .subscribe({}, { MediatorLog.w("[MoPubInter] Init failed: ${it.message}") })
    }

    /**
     * Also asks the mediator whether a retry is allowed for the interstitial ad unit, so a
     * rate-limited unit reports not ready even when initialized and enabled.
     */
    override fun isReady(): Boolean {
        return isInitialized &&
                config.isEnabled &&
                moPubMediator.isRetryAllowed(moPubMediator.getAdUnitId("interstitial"))
    }

    override fun loadInterstitial(
        activity: Activity,
        impressionId: ImpressionId,
        params: Bid?
    ): Single<InterstitialProviderResult> {

        // Taken before the SDK request, so it marks the load start, while the second timestamp in
        // onInterstitialLoaded marks completion.
        val nowTimestamp = calendar.nowTimestamp()
        // A local copy keeps one config for the whole call even if the property is reassigned
        // meanwhile.
        val config = config

        return when {
            !isInitialized -> {
                Single.just(InterstitialProviderResult.Fail("Provider not initialized."))
            }
            !config.isEnabled -> {
                Single.just(InterstitialProviderResult.Fail("Provider disabled."))
            }
            // The first two conditions have already passed here, so this branch fails only when
            // the mediator refuses a retry.
            !isReady() -> {
                Single.just(InterstitialProviderResult.Fail("Request Rate Limited."))
            }
            else -> {
                // ab stays true until a loaded ad has been handed off, and the cancellable reads
                // it to decide whether the SDK object still belongs to this request.
                Single.create<InterstitialProviderResult> { emitter ->
                    val ab = AtomicBoolean(true)

                    val interstitial = MoPubSdkInterstitial(
                        activity,
                        moPubMediator.getAdUnitId("interstitial")
                    )

                    // With no bid the builder stays empty, so no bid payload reaches the keywords
                    // or local extras.
                    val keywords = MoPubKeywords.Builder().apply {
                        params?.let { add(it.payload) }
                    }.build()

                    interstitial.setKeywords(keywords.keywords)
                    interstitial.setLocalExtras(keywords.localExtras)

                    interstitial.interstitialAdListener = object : MoPubInterstitialListener() {
                        override fun onInterstitialLoaded(interstitial: MoPubSdkInterstitial) {
                            // The loaded response must carry network name, impression data and
                            // line items; without them the load is reported as failed.
                            val networkName = interstitial.getNetworkName()
                            val moPubImpressionData = interstitial.getImpressionData()
                            val lineItems = interstitial.getLineItems()
                            if (networkName == null || moPubImpressionData == null || lineItems == null) {
                                logWaterfall(impressionId, interstitial)
                                emitter.onSuccess(InterstitialProviderResult.Fail("Missing impression data."))
                                return
                            }
                            val impressionData = MoPubImpressionData(
                                "interstitial",
                                impressionId,
                                nowTimestamp,
                                calendar.nowTimestamp(),
                                networkName,
                                moPubImpressionData.adUnitId.orEmpty(),
                                interstitial.getEasyCreativeId(),
                                null,
                                moPubImpressionData,
                                lineItems
                            )

                            val logger = InterstitialLoggerImpl(impressionData, loggerDi)

                            val celError = InterstitialProviderResult.Success(
                                MoPubInterstitial(
                                    impressionData,
                                    logger,
                                    interstitial,
                                    acceptor
                                )
                            )
                            // This must come before onSuccess: Single.create runs the cancellable
                            // after a terminal emission, and with ab still true it would destroy
                            // the interstitial now owned by the MoPubInterstitial wrapper.
                            ab.set(false)
                            logWaterfall(impressionId, interstitial)
                            emitter.onSuccess(celError)
                        }

                        override fun onInterstitialFailed(
                            interstitial: MoPubSdkInterstitial,
                            errorCode: MoPubErrorCode
                        ) {
                            // SDK errors become a Fail value, so subscribers never get onError
                            // from the load itself.
                            val result = InterstitialProviderResult.Fail(errorCode.toString())
                            logWaterfall(impressionId, interstitial)
                            emitter.onSuccess(result)
                        }
                    }

                    // Runs on disposal and after any emission. On failure paths it detaches the
                    // listener and destroys the SDK object, and after a successful handoff it does
                    // nothing.
                    emitter.setCancellable {
                        if (ab.get()) {
                            interstitial.interstitialAdListener = null
                            interstitial.destroy()
                        }
                    }
                    interstitial.load()
                }
            }
        }
    }

    /**
     * Called on every SDK outcome path, and a missing waterfall only produces a warning without
     * changing the load result.
     */
    fun logWaterfall(impressionId: ImpressionId, interstitial: MoPubSdkInterstitial) {
        val waterfallData = interstitial.getWaterfallData()

        if (waterfallData != null) {
            logger.logWaterfall(impressionId, waterfallData)
        } else {
            MediatorLog.w("[MoPubInter] Can't log waterfall: no data found")
        }
    }
}
