/*
 * Loads native ads through MoPub for the shared mediation layer. load returns an Error result at
 * once when MoPub is not initialized, the config is disabled or retries are not allowed. Otherwise
 * it builds a MoPubNative request with the proxy renderers, bid keywords and type-dependent local
 * extras, and completes the Single from MoPub's callbacks. A complete ad becomes a MoPubNativeAd
 * with its own impression logger, and each callback also logs MoPub's waterfall data. Failures
 * arrive as Error results through onSuccess, never as Single errors.
 */
package com.lorrafen.ads.networks.mopub.mediator.nativead

import android.content.Context
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.analytics.waterfall.MoPubWaterfallAttemptLogger
import com.lorrafen.ads.controller.nativead.analytics.NativeAdLoggerImpl
import com.lorrafen.ads.mediator.log.MediatorLog
import com.lorrafen.ads.mediator.native_.NativeAdMediatorManager
import com.lorrafen.ads.mediator.native_.NativeAdMediatorParams
import com.lorrafen.ads.mediator.native_.NativeAdMediatorResult
import com.lorrafen.ads.networks.mopub.MoPubImpressionData
import com.lorrafen.ads.networks.mopub.MoPubKeywords
import com.lorrafen.ads.networks.mopub.MoPubWrapper
import com.lorrafen.ads.networks.mopub.mediator.config.MoPubMediatorConfig
import com.lorrafen.ads.networks.mopub.mediator.nativead.di.MoPubNativeAdMediatorDi
import com.lorrafen.ads.networks.mopub.mediator.nativead.renderer.BaseProxyAdRenderer
import com.lorrafen.ads.networks.mopub.mediator.nativead.renderer.ProxyAdMobAdRenderer
import com.lorrafen.ads.networks.mopub.mediator.nativead.renderer.ProxyFacebookAdRenderer
import com.lorrafen.ads.networks.mopub.mediator.nativead.renderer.ProxyMoPubStaticAdRenderer
import com.lorrafen.waterfall.WaterfallStep
import com.mopub.nativeads.MoPubNative
import com.mopub.nativeads.NativeAd
import com.mopub.nativeads.NativeErrorCode
import com.mopub.nativeads.RequestParameters
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.atomic.AtomicBoolean

internal class MoPubNativeAdMediator(
    di: MoPubNativeAdMediatorDi
) : NativeAdMediatorManager {

    private val context = di.context
    private val moPubWrapper = di.moPubWrapper
    private val calendar = di.calendar
    private val logger = di.providerLogger
    private val loggerDi = di.loggerDi

    /**
     * Read from the wrapper on each access, so every use sees the wrapper's current native config.
     */
    private val config: MoPubMediatorConfig
        get() = moPubWrapper.config.nativeMediatorConfig

    /**
     * Created once and registered on every new MoPubNative; MoPubNativeAd.show needs the ad's
     * renderer to be one of these BaseProxyAdRenderer subclasses.
     */
    private val renderers: List<BaseProxyAdRenderer> = listOf(
        ProxyMoPubStaticAdRenderer(),
        ProxyFacebookAdRenderer(),
        ProxyAdMobAdRenderer()
    )

    override val isInitialized: Boolean
        get() = moPubWrapper.isInitialized

    override val initCompletable: Completable
        get() = moPubWrapper.initCompletable

    /**
     * Besides the two checks, it requires the wrapper to allow another attempt for the configured
     * ad unit.
     */
    override val isReady: Boolean
        get() = isInitialized && config.isEnabled && moPubWrapper.isRetryAllowed(config.adUnitId)

    /**
     * Emits nothing and completes; waterfall data goes to the attempt logger instead.
     */
    override val waterfallStepObservable: Observable<WaterfallStep>
        get() = Observable.empty()

    override fun load(
        impressionId: ImpressionId,
        params: NativeAdMediatorParams
    ): Single<NativeAdMediatorResult> {

        // Taken before any check; a loaded ad reports it as requestedTimestamp next to its
        // loadedTimestamp.
        val startRequestTime = calendar.nowTimestamp()
        // Read once so the enabled check and the ad unit id given to MoPubNative come from the
        // same config.
        val config = config

        // Order decides the message: isReady repeats the first two checks, so "Limited." is
        // returned only when MoPub is initialized and enabled but isRetryAllowed is false.
        return when {
            !isInitialized -> {
                Single.just(NativeAdMediatorResult.Error("Not initialized."))
            }

            !config.isEnabled -> {
                Single.just(NativeAdMediatorResult.Error("Disabled."))
            }

            !isReady -> {
                Single.just(NativeAdMediatorResult.Error("Limited."))
            }

            else -> {
                Single.create<NativeAdMediatorResult> { emitter ->
                    val isDisposed = AtomicBoolean(true)
                    // Assigned below before makeRequest, so the callbacks that read it always see
                    // it set.
                    lateinit var moPubNativeAd: MoPubNative

                    val listener =
                        object : MoPubNative.MoPubNativeNetworkListener {
                            override fun onNativeLoad(nativeAd: NativeAd) {

                                // A loaded ad must carry network, creative id, impression data and
                                // line items. Any null among them ends the load with an error.
                                val network = nativeAd.adNetwork
                                val creativeId = nativeAd.easyCreativeId
                                val moPubImpressionData = nativeAd.impressionData
                                val lineItems = nativeAd.lineItems
                                if (network == null || creativeId == null ||
                                    moPubImpressionData == null || lineItems == null
                                ) {
                                    // Waterfall data is still logged before the error result is
                                    // emitted.
                                    logWaterfall(impressionId, moPubNativeAd)
                                    emitter.onSuccess(NativeAdMediatorResult.Error("Incomplete ad data."))
                                    return
                                }
                                val impressionData = MoPubImpressionData(
                                    adType = AdType.NATIVE,
                                    id = impressionId,
                                    requestedTimestamp = startRequestTime,
                                    loadedTimestamp = calendar.nowTimestamp(),
                                    network = network,
                                    adUnit = nativeAd.adUnitId,
                                    creativeId = creativeId,
                                    networkPublisherRevenue = nativeAd.easyPublisherRevenue,
                                    moPubImpressionData = moPubImpressionData,
                                    lineItems = lineItems
                                )
                                val nativeAdLogger = NativeAdLoggerImpl(
                                    data = impressionData,
                                    di = loggerDi
                                )

                                // Cleared before emitting so the cancellable that runs after
                                // onSuccess leaves the request alive.
                                isDisposed.set(false)
                                logWaterfall(impressionId, moPubNativeAd)

                                val ad = MoPubNativeAd(
                                    type = params.type,
                                    impressionData = impressionData,
                                    logger = nativeAdLogger,
                                    placement = params.placement,
                                    nativeAd = nativeAd
                                )

                                emitter.onSuccess(NativeAdMediatorResult.Loaded(ad))
                            }

                            override fun onNativeFail(errorCode: NativeErrorCode) {
                                logWaterfall(impressionId, moPubNativeAd)
                                // The MoPub error code's string becomes the error message; like
                                // the other failures it is delivered as a success value.
                                emitter.onSuccess(NativeAdMediatorResult.Error(errorCode.toString()))
                            }
                        }

                    // Created inside the Single, so each subscription issues its own request.
                    moPubNativeAd = MoPubNative(context, config.adUnitId, listener)
                    renderers.forEach {
                        moPubNativeAd.registerAdRenderer(it)
                    }

                    // A bid, when present, contributes its payload; with no bid nothing is added
                    // to the builder.
                    val moPubKeywords = MoPubKeywords.Builder().apply {
                        params.bid?.let { add(it.payload) }
                    }.build()

                    moPubNativeAd.setLocalExtras(
                        buildMoPubLocalExtras(
                            params.type,
                            moPubKeywords
                        )
                    )

                    val requestParameters = RequestParameters.Builder()
                        .keywords(moPubKeywords.keywords)
                        .build()

                    // Installed before makeRequest, so cleanup is in place even if MoPub calls
                    // back synchronously.
                    emitter.setCancellable {
                        if (isDisposed.get()) {
                            moPubNativeAd.destroy()
                        }
                    }

                    moPubNativeAd.makeRequest(requestParameters)
                }
            }
        }
    }

    /**
     * Starts from the keywords' local extras and adds type-specific entries, which override
     * keyword entries with the same key. Example: type 0 yields the keyword extras plus
     * FB_NATIVE_BANNER_KEY = true, type 1 adds orientation_preference = 2, and any other type
     * leaves the keyword extras unchanged.
     */
    private fun buildMoPubLocalExtras(
        type: Int,
        moPubKeywords: MoPubKeywords
    ): Map<String, Any?> {
        val moPubLocalExtras = mutableMapOf<String, Any?>().apply {
            putAll(moPubKeywords.localExtras)
        }

        if (type == 0) {
            moPubLocalExtras[FB_NATIVE_BANNER_KEY] = true
        }

        if (type == 1) {
            moPubLocalExtras["orientation_preference"] = 2
        }
        return moPubLocalExtras
    }

    // Logs the waterfall data of the given request, if any
    private fun logWaterfall(impressionId: ImpressionId, moPubNative: MoPubNative) {
        val waterfallData = moPubNative.waterfallData
        // Missing data only produces a warning; the load result is not affected.
        if (waterfallData == null) {
            MediatorLog.w("$TAG Can't log waterfall: no data found")
            return
        }
        logger.logWaterfall(impressionId, waterfallData)
    }
}
