/*
 * Loads MoPub native ads as RxJava Singles once the shared MoPub mediator has finished
 * initializing. Construction subscribes to the mediator's init Completable and flips an internal
 * flag. loadNativeAd gates on that flag, the config and the mediator's retry limit, then builds a
 * MoPubNative with proxy renderers, bid keywords and type-specific local extras. The listener
 * turns a load into a Loaded result carrying impression data and a logger, and a failure into an
 * Error result. It logs the waterfall either way, and destroys the request only if the Single ends
 * without an ad.
 */
package com.lorrafen.ads.networks.mopub.mediator.nativead

import android.content.Context

import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.controller.nativead.analytics.NativeAdLoggerImpl
import com.lorrafen.ads.controller.nativead.analytics.di.NativeAdLoggerDi
import com.lorrafen.ads.mediator.config.AdTypeMediatorConfig
import com.lorrafen.ads.mediator.log.MediatorLog
import com.lorrafen.ads.networks.mopub.MoPubImpressionData
import com.lorrafen.ads.networks.mopub.MoPubKeywords
import com.lorrafen.ads.networks.mopub.mediator.MoPubMediator
import com.lorrafen.ads.networks.mopub.mediator.nativead.di.MoPubNativeAdProviderDi
import com.lorrafen.ads.networks.mopub.mediator.nativead.renderer.BaseProxyAdRenderer
import com.lorrafen.ads.networks.mopub.mediator.nativead.renderer.ProxyAdMobAdRenderer
import com.lorrafen.ads.networks.mopub.mediator.nativead.renderer.ProxyFacebookAdRenderer
import com.lorrafen.ads.networks.mopub.mediator.nativead.renderer.ProxyMoPubStaticAdRenderer
import com.lorrafen.utils.CalendarProvider
import com.mopub.nativeads.MoPubNative
import com.mopub.nativeads.NativeAd
import com.mopub.nativeads.NativeErrorCode
import com.mopub.nativeads.RequestParameters

import io.reactivex.Completable
import io.reactivex.Single

import java.util.concurrent.atomic.AtomicBoolean

/**
 * MoPub native ad provider implementation.
 */
internal class MoPubNativeAdProvider(di: MoPubNativeAdProviderDi) :
    NativeAdProvider<AdTypeMediatorConfig, NativeAdMediatorParams> {

    private val context: Context = di.context
    private val moPubMediator: MoPubMediator = di.moPubMediator
    private val calendar: CalendarProvider = di.calendar
    private val logger = di.providerLogger
    private val loggerDi: NativeAdLoggerDi = di.loggerDi
    /**
     * One shared renderer list; each MoPubNative built in loadNativeAd registers all three.
     */
    private val renderers: List<BaseProxyAdRenderer> = listOf(
        ProxyMoPubStaticAdRenderer(),
        ProxyFacebookAdRenderer(),
        ProxyAdMobAdRenderer()
    )

    /**
     * Mutable from outside; loadNativeAd reads it once per call so one request sees a single
     * config.
     */
    override var config: AdTypeMediatorConfig = di.initialConfig

    override val isInitialized: Boolean
        get() = initialized

    /**
     * Written only by the init subscription below, so it stays false if the mediator init errors.
     */
    private var initialized: Boolean = false

    override val initCompletable: Completable = moPubMediator.initCompletable

    /**
     * Subscribing here starts waiting for the shared mediator init as soon as the provider exists;
     * a failure is only logged and leaves the provider permanently not initialized.
     */
    init {
        initCompletable
            .doOnComplete { initialized = true }
            .subscribe({}, { MediatorLog.w("$TAG Init failed: ${it.message}") })
    }

    override fun isReady(): Boolean {
        // The retry check is keyed by the native ad unit id returned by the mediator.
        return isInitialized &&
                config.isEnabled &&
                moPubMediator.isRetryAllowed(moPubMediator.getAdUnitId(AdType.NATIVE))
    }

    override fun loadNativeAd(
        impressionId: ImpressionId,
        params: NativeAdMediatorParams
    ): Single<NativeAdProviderResult> {
        // Taken before the request starts and stored with the load time in MoPubImpressionData, so
        // the two timestamps bracket the request.
        val requestedTimestamp = calendar.nowTimestamp()
        val config = this.config

        return if (!isInitialized) {
            Single.just<NativeAdProviderResult>(NativeAdProviderResult.Error("Not initialized."))
        } else if (!config.isEnabled) {
            Single.just<NativeAdProviderResult>(NativeAdProviderResult.Error("Disabled."))
        } else if (!isReady()) {
            // Since the first two conditions passed, this normally means the mediator refused a
            // retry; isReady rereads the config property rather than the local snapshot.
            Single.just<NativeAdProviderResult>(NativeAdProviderResult.Error("Limited."))
        } else {
            Single.create<NativeAdProviderResult> { emitter ->
                // Stays true until an ad is delivered, so cancellation only destroys pending requests
                val dispose = AtomicBoolean(true)

                // lateinit lets the listener, created as a constructor argument, refer to the
                // MoPubNative it belongs to.
                lateinit var moPubNativeAd: MoPubNative
                moPubNativeAd = MoPubNative(
                    context,
                    moPubMediator.getAdUnitId(AdType.NATIVE),
                    object : MoPubNative.MoPubNativeNetworkListener {
                        override fun onNativeLoad(nativeAd: NativeAd) {
                            // A missing ad network, impression data or line items returns early
                            // through onNativeFail, so the caller gets Error with the UNSPECIFIED
                            // code text instead of a Loaded result.
                            val adData: MoPubImpressionData = MoPubImpressionData(
                                AdType.NATIVE,
                                impressionId,
                                requestedTimestamp,
                                calendar.nowTimestamp(),
                                nativeAd.getAdNetwork()
                                    ?: return onNativeFail(NativeErrorCode.UNSPECIFIED),
                                nativeAd.getAdUnitId(),
                                nativeAd.getEasyCreativeId()!!,
                                nativeAd.impressionData
                                    ?: return onNativeFail(NativeErrorCode.UNSPECIFIED),
                                nativeAd.getLineItems()
                                    ?: return onNativeFail(NativeErrorCode.UNSPECIFIED)
                            )
                            val logger = NativeAdLoggerImpl(adData, loggerDi)

                            // RxJava disposes the create emitter after onSuccess, which runs the
                            // cancellable; clearing the flag first keeps the delivered ad's
                            // MoPubNative from being destroyed.
                            dispose.set(false)
                            logWaterfall(impressionId, moPubNativeAd)
                            emitter.onSuccess(
                                NativeAdProviderResult.Loaded(
                                    MoPubNativeAd(
                                        params.type,
                                        adData,
                                        logger,
                                        params.placement,
                                        nativeAd
                                    )
                                )
                            )
                        }

                        // Also reached from onNativeLoad on missing data; the flag is still true
                        // here, so the emitter's disposal after onSuccess destroys this
                        // MoPubNative.
                        override fun onNativeFail(errorCode: NativeErrorCode) {
                            logWaterfall(impressionId, moPubNativeAd)
                            emitter.onSuccess(NativeAdProviderResult.Error(errorCode.toString()))
                        }
                    }
                )
                // Renderers must be registered before makeRequest so a loaded ad can be rendered
                // by one of them.
                renderers.forEach { renderer ->
                    moPubNativeAd.registerAdRenderer(renderer)
                }

                val moPubKeywords = MoPubKeywords.Builder()
                    .apply {
                        // Without a bid the keywords stay empty and the request carries no bid
                        // payload.
                        params.bid?.let { add(it.payload) }
                    }
                    .build()

                moPubNativeAd.setLocalExtras(
                    buildMoPubLocalExtras(
                        params.type,
                        moPubKeywords
                    )
                )
                val requestParameters = RequestParameters.Builder()
                    .keywords(moPubKeywords.keywords)
                    .build()

                // Registered before makeRequest so that disposing the Single mid-request destroys
                // the pending MoPubNative.
                emitter.setCancellable {
                    if (dispose.get()) {
                        moPubNativeAd.destroy()
                    }
                }

                moPubNativeAd.makeRequest(requestParameters)
            }
        }
    }

    /**
     * Starts from the keyword extras and adds keys by type; for example type 0 adds
     * native_banner=true, type 1 adds media_aspect_ratio_preference=2, and any other type gets
     * only the keyword extras.
     */
    private fun buildMoPubLocalExtras(type: Int, moPubKeywords: MoPubKeywords): Map<String, Any> =
        mutableMapOf<String, Any>()
            .apply {
                putAll(moPubKeywords.localExtras)
                if (type == 0) {
                    put(FB_NATIVE_BANNER_KEY, true)
                }
                if (type == 1) {
                    put("media_aspect_ratio_preference", 2)
                }
            }

    /**
     * Logs through the provider's waterfall logger when the MoPubNative has waterfall data,
     * otherwise writes a warning.
     */
    private fun logWaterfall(impressionId: ImpressionId, moPubNative: MoPubNative) {
        moPubNative.waterfallData
            ?.let { logger.logWaterfall(impressionId, it) }
            ?: MediatorLog.w("$TAG Can't log waterfall: no data found")
    }

}

private const val FB_NATIVE_BANNER_KEY = "native_banner"

private const val TAG = "[MoPubNative]"
