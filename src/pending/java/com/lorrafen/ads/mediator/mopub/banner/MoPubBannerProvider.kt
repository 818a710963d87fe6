/*
 * Supplies MoPub banner ads to a banner container from a fixed pool of reusable views. register
 * creates maxConcurrency views and adds them to the container. load then claims a free view, sets
 * its ad unit and bid keywords, and wraps the MoPub listener callbacks in a Single that emits
 * either a Loaded or an Error result. The initialized state is set asynchronously from the
 * mediator's init Completable, and load refuses to start until both initialization and register
 * have happened. unregister destroys the pooled views and drops the container reference.
 */
package com.lorrafen.ads.mediator.mopub.banner

import android.content.Context
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.analytics.waterfall.MoPubWaterfallAttemptLogger
import com.lorrafen.ads.controller.banner.BannerContainer
import com.lorrafen.ads.controller.banner.analytics.BannerLoggerImpl
import com.lorrafen.ads.controller.banner.analytics.di.BannerLoggerDi
import com.lorrafen.ads.mediator.config.AdTypeMediatorConfig
import com.lorrafen.ads.mediator.log.MediatorLog
import com.lorrafen.ads.mediator.mopub.banner.di.MoPubBannerProviderDi
import com.lorrafen.ads.networks.mopub.MoPubImpressionData
import com.lorrafen.ads.networks.mopub.MoPubKeywords
import com.lorrafen.extensions.isTablet
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubView
import io.reactivex.Completable
import io.reactivex.Single
import java.util.concurrent.atomic.AtomicBoolean

internal class MoPubBannerProvider constructor(
    di: MoPubBannerProviderDi
) : BannerProvider<AdTypeMediatorConfig, BannerMediatorParams> {

    /**
     * This can be replaced at any time, so load copies it into a local and each call sees a single
     * config.
     */
    override var config: AdTypeMediatorConfig = di.initialConfig

    private val moPubMediator = di.moPubMediator
    private val logger: MoPubWaterfallAttemptLogger = di.logger
    private val loggerDi: BannerLoggerDi = di.loggerDi
    private val calendar = di.calendar

    private val maxConcurrency = di.maxConcurrency
    private val acceptor = di.acceptor
    /**
     * register fills this list and unregister empties it, while each view's isInUse flag records
     * whether a load currently owns it.
     */
    private val moPubBannerViewsPool = mutableListOf<MoPubBannerView>()
    private var bannerContainer: BannerContainer? = null
    /**
     * This becomes true only when initCompletable completes; an init error leaves it false, so
     * load keeps returning "Not initialized.".
     */
    private var initialized = false

    override val initCompletable: Completable = moPubMediator.initCompletable

    init {
        initCompletable
            .doOnComplete {
                initialized = true
            }
            .subscribe({}, { MediatorLog.w("[MoPubBanner] Init failed: ${it.message}") })
    }

    override val isInitialized: Boolean
        get() = initialized

    /**
     * This also requires the mediator to allow another attempt for the banner ad unit. load checks
     * initialization and enabled first, so those cases report their own error text before
     * "Limited.".
     */
    override fun isReady(): Boolean {
        return isInitialized &&
            config.isEnabled &&
            moPubMediator.isRetryAllowed(moPubMediator.getAdUnitId("banner"))
    }

    override fun register(bannerContainer: BannerContainer) {
        this.bannerContainer = bannerContainer
        // Example: a maxConcurrency of 2 creates two views, so at most two loads can be
        // outstanding; a value of 0 or less creates none, and every load then returns "No
        // Loader.".
        for (i in 1..maxConcurrency) {
            val moPubBannerView = createMoPubBannerView(bannerContainer.context)
            moPubBannerViewsPool.add(moPubBannerView)
            bannerContainer.addBannerView(moPubBannerView)
        }
    }

    /**
     * Autorefresh is off, so a new ad arrives only from an explicit loadAd call; tablets request
     * 90-dp banners and other devices request 50-dp banners.
     */
    private fun createMoPubBannerView(context: Context): MoPubBannerView {
        return MoPubBannerView(context).apply {
            setAutorefreshEnabled(false)
            setAdSize(
                if (context.isTablet) MoPubView.MoPubAdSize.HEIGHT_90
                else MoPubView.MoPubAdSize.HEIGHT_50
            )
        }
    }

    /**
     * Once the pool is cleared, every load returns an error until register runs again.
     */
    override fun unregister() {
        moPubBannerViewsPool.forEach { mopubBannerView ->
            bannerContainer?.removeBannerView(mopubBannerView)
            mopubBannerView.destroy()
        }
        bannerContainer = null
        moPubBannerViewsPool.clear()
    }

    override fun load(impressionId: ImpressionId, params: BannerMediatorParams): Single<BannerProviderResult> {
        val requestedTimestamp = calendar.nowTimestamp()
        val config = config

        if (!isInitialized) {
            return Single.just(BannerProviderResult.Error("Not initialized."))
        }

        if (!config.isEnabled) {
            return Single.just(BannerProviderResult.Error("Disabled."))
        }

        if (!isReady()) {
            return Single.just(BannerProviderResult.Error("Limited."))
        }

        // bannerContainer is null before register and after unregister.
        val bannerPosition = bannerContainer?.bannerPosition ?: run {
            return Single.just(BannerProviderResult.Error("Not registered."))
        }

        // Take the first view from the pool that is not in use yet and mark it as used
        val moPubBannerView = moPubBannerViewsPool.firstOrNull { !it.isInUse.getAndSet(true) } ?: run {
            return Single.just(BannerProviderResult.Error("No Loader."))
        }

        // dispose stays true until an ad loads successfully, and while it is true the cancel
        // handler detaches the listener and returns the view to the pool.
        return Single.create { emitter ->
            val dispose = AtomicBoolean(true)

            moPubBannerView.setBannerAdListener(object : MoPubBannerListener() {
                override fun onBannerLoaded(banner: MoPubView) {
                    // Network name, impression data and line items must be non-null once loaded; a
                    // null here reports the load as failed.
                    val impressionData = MoPubImpressionData(
                        "banner",
                        impressionId,
                        requestedTimestamp,
                        calendar.nowTimestamp(),
                        banner.getNetworkName()
                            ?: return onBannerFailed(banner, MoPubErrorCode.INTERNAL_ERROR),
                        banner.adUnitId,
                        banner.getEasyCreativeId(),
                        null,
                        banner.getImpressionData()
                            ?: return onBannerFailed(banner, MoPubErrorCode.INTERNAL_ERROR),
                        banner.getLineItems()
                            ?: return onBannerFailed(banner, MoPubErrorCode.INTERNAL_ERROR)
                    )

                    val bannerLogger = BannerLoggerImpl(
                        impressionData,
                        bannerPosition,
                        params.placement,
                        loggerDi
                    )

                    val bannerEntity =
                        MoPubBanner(moPubBannerView, impressionData, bannerLogger, acceptor)
                    // This must happen before emitting, because RxJava's Single.create also runs
                    // the cancellable after onSuccess; without it, the view would return to the
                    // pool while bannerEntity still holds it.
                    dispose.set(false)

                    logWaterfall(impressionId, banner)
                    emitter.onSuccess(BannerProviderResult.Loaded(bannerEntity))
                }

                // This path emits an Error result instead of failing the Single, and a null error
                // code produces the text "null". The cancellable that runs afterwards releases the
                // view.
                override fun onBannerFailed(banner: MoPubView, errorCode: MoPubErrorCode?) {
                    logWaterfall(impressionId, banner)
                    emitter.onSuccess(
                        BannerProviderResult.Error(errorCode.toString())
                    )
                }
            })

            // This runs both on disposal and after either emission; on the failure path it frees
            // the view for the next load.
            emitter.setCancellable {
                if (dispose.get()) {
                    moPubBannerView.setBannerAdListener(null)
                    moPubBannerView.isInUse.set(false)
                }
            }

            // The listener and the cancellable are installed before loadAd, so no callback or
            // early disposal can be missed.
            moPubBannerView.adUnitId = moPubMediator.getAdUnitId("banner")
            val builder = MoPubKeywords.Builder()
            // Only the bid payload is added as a keyword, so a request without a bid builds its
            // keywords from an empty builder.
            params.bid?.payload?.let { builder.add(it) }
            val keywords = builder.build()

            moPubBannerView.setKeywords(keywords.keywords)
            moPubBannerView.setLocalExtras(keywords.localExtras)
            moPubBannerView.loadAd()
        }
    }

    /**
     * Both callbacks call this; when waterfall data is missing it only logs a warning and does not
     * change the emitted result.
     */
    private fun logWaterfall(impressionId: ImpressionId, mopubBannerView: MoPubView) {
        val waterfallData = mopubBannerView.getWaterfallData()
        if (waterfallData == null) {
            MediatorLog.w("[MoPubBanner] Can't log waterfall: no data found")
        } else {
            logger.logWaterfall(impressionId, waterfallData)
        }
    }

}
