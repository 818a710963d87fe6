/*
 * Turns one MoPub native ad request into an RxJava Single that always completes with a success
 * value. At construction it subscribes to the mediator's init completable, and only completion
 * sets the initialized flag. loadNativeAd returns an Error result at once when the provider is
 * uninitialized, disabled or limited. Otherwise each subscription builds a new MoPubNative with
 * the proxy renderers, keywords taken from the bid and type-specific local extras, then makes the
 * request. The listener maps a load to Loaded with impression data and a failure to Error.
 * Disposing the subscription destroys the MoPubNative unless an ad has already been handed out.
 */
package com.lorrafen.ads.mediator.mopub.nativead

import android.content.Context
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.analytics.waterfall.MoPubWaterfallAttemptLogger
import com.lorrafen.ads.controller.nativead.analytics.NativeAdLoggerImpl
import com.lorrafen.ads.controller.nativead.analytics.di.NativeAdLoggerDi
import com.lorrafen.ads.mediator.config.AdTypeMediatorConfig
import com.lorrafen.ads.mediator.log.MediatorLog
import com.lorrafen.ads.mediator.mopub.nativead.di.MoPubNativeAdProviderDi
import com.lorrafen.ads.mediator.mopub.nativead.renderer.BaseProxyAdRenderer
import com.lorrafen.ads.mediator.mopub.nativead.renderer.ProxyAdMobAdRenderer
import com.lorrafen.ads.mediator.mopub.nativead.renderer.ProxyFacebookAdRenderer
import com.lorrafen.ads.mediator.mopub.nativead.renderer.ProxyMoPubStaticAdRenderer
import com.lorrafen.ads.networks.mopub.MoPubImpressionData
import com.lorrafen.ads.networks.mopub.MoPubKeywords
import com.lorrafen.ads.networks.mopub.MoPubMediator
import com.lorrafen.utils.CalendarProvider
import com.mopub.nativeads.MoPubNative
import com.mopub.nativeads.NativeAd
import com.mopub.nativeads.NativeErrorCode
import com.mopub.nativeads.RequestParameters
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.util.concurrent.atomic.AtomicBoolean

private const val TAG = "[MoPubNative]"
/**
 * Local extras key, set only for ad type 0.
 */
private const val FB_NATIVE_BANNER_KEY = "native_banner"

internal class MoPubNativeAdProvider(
    di: MoPubNativeAdProviderDi
) : NativeAdProvider<AdTypeMediatorConfig, NativeAdMediatorParams> {

    /**
     * Mutable setting; each load reads it once into a snapshot.
     */
    override var config: AdTypeMediatorConfig = di.initialConfig

    private val context: Context = di.context
    private val moPubMediator: MoPubMediator = di.moPubMediator
    private val calendar: CalendarProvider = di.calendar
    private val logger: MoPubWaterfallAttemptLogger = di.providerLogger
    private val loggerDi: NativeAdLoggerDi = di.loggerDi

    private var initialized: Boolean = false
    override val initCompletable: Completable = moPubMediator.initCompletable
    override val isInitialized: Boolean
        get() = initialized

    /**
     * Also false when the mediator's retry limit blocks the "native" ad unit, the same unit that
     * loadNativeAd requests.
     */
    override val isReady: Boolean
        get() = isInitialized && config.isEnabled && moPubMediator.isRetryAllowed(moPubMediator.getAdUnitId("native"))

    /**
     * Every MoPubNative created by this provider registers all three renderers, in this order.
     */
    private val renderers: List<BaseProxyAdRenderer> = listOf(
        ProxyMoPubStaticAdRenderer(),
        ProxyFacebookAdRenderer(),
        ProxyAdMobAdRenderer()
    )

    /**
     * An init failure is only logged, so initialized stays false and later loads return
     * NOT_INITIALIZED.
     */
    init {
        initCompletable
            .doOnComplete { initialized = true }
            .subscribe({}, { MediatorLog.w("$TAG Init failed: ${it.message}") })
    }

    override fun loadNativeAd(
        impressionId: ImpressionId,
        params: NativeAdMediatorParams
    ): Single<NativeAdProviderResult> {
        // Taken before the checks and used as the loadingTimestamp of the resulting impression
        // data.
        val cachingTimestamp: Long = calendar.nowTimestamp()
        val snapshotConfig: AdTypeMediatorConfig = config

        // Checks run in order, so the first failure picks the code: an uninitialized and disabled
        // provider yields NOT_INITIALIZED, not DISABLED.
        if (!isInitialized) {
            return Single.just(NativeAdProviderResult.Error(NativeAdProviderErrorCode.NOT_INITIALIZED))
        }

        if (!snapshotConfig.isEnabled) {
            return Single.just(NativeAdProviderResult.Error(NativeAdProviderErrorCode.DISABLED))
        }

        if (!isReady) {
            return Single.just(NativeAdProviderResult.Error(NativeAdProviderErrorCode.LIMITED))
        }

        return Single.create { emitter: SingleEmitter<NativeAdProviderResult> ->
            val dispose = AtomicBoolean(true)
            // lateinit because the listener refers to it before the MoPubNative is built; the
            // callbacks come only after makeRequest.
            lateinit var moPubNative: MoPubNative

            val listener = object : MoPubNative.MoPubNativeNetworkListener {
                // A missing network name, impression data or line items reroutes to onNativeFail
                // with UNSPECIFIED and returns early.
                override fun onNativeLoad(nativeAdResult: NativeAd) {
                    val canonicalTimestamp: Long = calendar.nowTimestamp()

                    val impressionData = MoPubImpressionData(
                        adType = "native",
                        impressionId = impressionId,
                        loadingTimestamp = cachingTimestamp,
                        canonicalTimestamp = canonicalTimestamp,
                        network = nativeAdResult.getNetworkName()
                            ?: return onNativeFail(NativeErrorCode.UNSPECIFIED),
                        adUnitId = nativeAdResult.adUnitId,
                        easyCreativeId = nativeAdResult.getEasyCreativeId()!!,
                        revenuePrecision = null,
                        moPubImpressionData = nativeAdResult.impressionData
                            ?: return onNativeFail(NativeErrorCode.UNSPECIFIED),
                        lineItems = nativeAdResult.getLineItems()
                            ?: return onNativeFail(NativeErrorCode.UNSPECIFIED)
                    )
                    val analyticsCache = NativeAdLoggerImpl(impressionData, loggerDi)
                    // Cleared before onSuccess, because the emitter disposes after emitting and
                    // the cancellable would otherwise destroy the ad just delivered.
                    dispose.set(false)
                    logWaterfall(impressionId, moPubNative)
                    emitter.onSuccess(NativeAdProviderResult.Loaded(MoPubNativeAd(params.type, impressionData, analyticsCache, params.placement, nativeAdResult)))
                }

                // The failure goes out through onSuccess, so subscribers never see onError;
                // dispose stays true, so the MoPubNative is destroyed afterwards.
                override fun onNativeFail(errorCode: NativeErrorCode) {
                    logWaterfall(impressionId, moPubNative)
                    emitter.onSuccess(NativeAdProviderResult.Error(errorCode.toString()))
                }
            }

            moPubNative = MoPubNative(
                context,
                moPubMediator.getAdUnitId("native"),
                listener
            ).apply {
                for (renderer in renderers) {
                    registerAdRenderer(renderer)
                }
            }

            // With no bid the builder stays empty; otherwise the bid payload becomes a keyword.
            val moPubKeywords: MoPubKeywords = MoPubKeywords.Builder()
                .apply {
                    params.bid?.let {
                        add(it.payload)
                    }
                }
                .build()
                .also {
                    moPubNative.setLocalExtras(buildMoPubLocalExtras(params.type, it))
                }

            val moPubRequestParameters: RequestParameters = RequestParameters.Builder()
                .keywords(moPubKeywords.keywords)
                .build()

            // Registered before makeRequest so that a disposal during the request can reach
            // destroy.
            emitter.setCancellable {
                if (dispose.get()) {
                    moPubNative.destroy()
                }
            }
            moPubNative.makeRequest(moPubRequestParameters)
        }
    }

    /**
     * Build local extras for the MoPub native request.
     *
     * @return map of MoPub extras.
     */
    fun buildMoPubLocalExtras(
        type: Int,
        moPubKeywords: MoPubKeywords
    ): MutableMap<String, Any> {
        // For example, type 0 adds native_banner=true, type 1 adds
        // media_aspect_ratio_preference=2, and any other type keeps only the keyword extras.
        return mutableMapOf<String, Any>().apply {
            putAll(moPubKeywords.localExtras)

            if (type == 0) {
                put(FB_NATIVE_BANNER_KEY, true)
            }

            if (type == 1) {
                put("media_aspect_ratio_preference", 2)
            }
        }
    }

    /**
     * Without waterfall data the attempt goes unlogged and only a warning is written.
     */
    fun logWaterfall(impressionId: ImpressionId, moPubNative: MoPubNative) {
        moPubNative.waterfallData?.let {
            logger.logWaterfall(impressionId, it)
        } ?: MediatorLog.w("$TAG Can't log waterfall: no data found")
    }

}
