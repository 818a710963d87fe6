/*
 * Loads MoPub banners through a fixed pool of reusable views. register must run before load: it
 * creates maxConcurrency views and adds them to the container. load checks readiness, claims a
 * free view through its atomic isInUse flag, and returns a Single that sets a one-shot listener,
 * starts the request and emits Loaded or Error. Waterfall steps from the pooled views are
 * forwarded to waterfallStepObservable, and waterfall data is logged after each load outcome.
 * unregister destroys the pool and forgets the container.
 */
package com.lorrafen.ads.networks.mopub.mediator.banner

import android.content.Context
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.analytics.waterfall.MoPubWaterfallAttemptLogger
import com.lorrafen.ads.controller.banner.Banner
import com.lorrafen.ads.controller.banner.BannerContainer
import com.lorrafen.ads.controller.banner.analytics.BannerLoggerImpl
import com.lorrafen.ads.controller.banner.analytics.di.BannerLoggerDi
import com.lorrafen.ads.mediator.banner.BannerMediatorManager
import com.lorrafen.ads.mediator.banner.BannerMediatorParams
import com.lorrafen.ads.mediator.banner.BannerMediatorResult
import com.lorrafen.ads.mediator.log.MediatorLog
import com.lorrafen.ads.networks.mopub.MoPubImpressionData
import com.lorrafen.ads.networks.mopub.MoPubKeywords
import com.lorrafen.ads.networks.mopub.MoPubWrapper
import com.lorrafen.ads.networks.mopub.mediator.banner.di.MoPubBannerMediatorDi
import com.lorrafen.ads.networks.mopub.mediator.config.MoPubMediatorConfig
import com.lorrafen.extensions.isTablet
import com.lorrafen.utils.CalendarProvider
import com.lorrafen.waterfall.WaterfallStep
import com.lorrafen.waterfall.WaterfallStepListener
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubView
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.atomic.AtomicBoolean

internal class MoPubBannerMediatorManager(di: MoPubBannerMediatorDi) : BannerMediatorManager {

    /**
     * Set by register and cleared by unregister; load reports "Not registered." while it is null.
     */
    private var bannerContainer: BannerContainer? = null

    private val moPubWrapper: MoPubWrapper = di.moPubWrapper

    private val logger: MoPubWaterfallAttemptLogger = di.logger
    private val loggerDi: BannerLoggerDi = di.loggerDi
    private val calendar: CalendarProvider = di.calendar

    /**
     * Fixed pool size: each load or shown banner holds one view, so this caps how many can exist
     * at once.
     */
    private val maxConcurrency: Int = di.maxConcurrency
    private val moPubBannerViewsPool: MutableList<MoPubBannerView> = ArrayList()

    private val waterfallStepSubject = PublishSubject.create<WaterfallStep>()
    override val waterfallStepObservable: Observable<WaterfallStep> =
        waterfallStepSubject

    override val isInitialized: Boolean
        get() = moPubWrapper.isInitialized

    override val initCompletable: Completable
        get() = moPubWrapper.initCompletable

    private fun getConfig(): MoPubMediatorConfig =
        moPubWrapper.config.bannerMediatorConfig

    /**
     * The first two terms repeat load's earlier checks, so load can name the specific reason; only
     * the retry check maps to "Limited.".
     */
    override val isReady: Boolean
        get() = isInitialized &&
                getConfig().isEnabled &&
                moPubWrapper.isRetryAllowed(getConfig().adUnitId)

    override fun register(bannerContainer: BannerContainer) {
        this.bannerContainer = bannerContainer
        // For example, maxConcurrency 2 creates two views, each added to the container now, since
        // MoPubBanner.show only toggles visibility.
        repeat(maxConcurrency) {
            val view = createMoPubBannerView(bannerContainer.context)
            moPubBannerViewsPool.add(view)
            bannerContainer.addBannerView(view)
        }
    }

    private fun createMoPubBannerView(context: Context): MoPubBannerView {
        return MoPubBannerView(context).apply {
            // With autorefresh off, the view changes ad only when load calls loadAd.
            setAutorefreshEnabled(false)
            setAdSize(
                if (context.isTablet()) MoPubView.MoPubAdSize.HEIGHT_90 else MoPubView.MoPubAdSize.HEIGHT_50
            )
            // If the controller or its tracker is null, this view reports no waterfall steps.
            adViewController?.mWaterfallTracker?.waterfallStepListener = object :
                WaterfallStepListener {
                override fun onWaterfallStep(step: WaterfallStep) {
                    waterfallStepSubject.onNext(step)
                }
            }
        }
    }

    override fun unregister() {
        // Destroys every pooled view, then empties the pool so a later register starts from zero.
        moPubBannerViewsPool.forEach { view ->
            bannerContainer?.removeBannerView(view)
            view.destroy()
        }.also {
            bannerContainer = null
            moPubBannerViewsPool.clear()
        }
    }

    override fun load(
        impressionId: ImpressionId,
        params: BannerMediatorParams
    ): Single<BannerMediatorResult> {
        // Taken before the checks, so the impression records when the request began.
        val requestedTimestamp = calendar.nowTimestamp()
        val config = getConfig()

        // The checks run in this order so the Error names the first failing reason; each returns
        // before any view is claimed.
        if (!isInitialized) {
            return Single.just(BannerMediatorResult.Error("Not initialized."))
        }

        if (!config.isEnabled) {
            return Single.just(
                BannerMediatorResult.Error("Disabled.")
            )
        }

        if (!isReady) {
            return Single.just(BannerMediatorResult.Error("Limited."))
        }

        val bannerPosition = bannerContainer?.bannerPosition ?: run {
            return Single.just(BannerMediatorResult.Error("Not registered."))
        }

        // getAndSet(true) returns false only for a free view and marks it in use in the same step,
        // so two loads cannot claim one view; busy views stay true and are skipped.
        val moPubBannerView = moPubBannerViewsPool.firstOrNull { !it.isInUse.getAndSet(true) }
            ?: run {
                // Every pooled view is busy.
                return Single.just(BannerMediatorResult.Error("No Loader."))
            }

        // The listener, ad unit and keywords are applied only on subscription. The dispose flag
        // stays true unless a banner is built, and it tells the cancel action whether to release
        // the view.
        return Single.create { emitter ->
            val dispose = AtomicBoolean(true)
            moPubBannerView.setBannerAdListener(object : MoPubBannerListener() {
                override fun onBannerLoaded(banner: MoPubView) {
                    val network = banner.adNetwork
                    val adUnit = banner.adUnitId
                    val moPubImpressionData = banner.impressionData
                    val lineItems = banner.lineItems
                    // MoPubImpressionData needs all four values, so any null one ends the load
                    // with an Error.
                    if (network == null || adUnit == null || moPubImpressionData == null || lineItems == null) {
                        // Incomplete response: the flag stays true, so the view is freed.
                        logWaterfall(impressionId, banner)
                        emitter.onSuccess(BannerMediatorResult.Error("Incomplete response."))
                        return
                    }
                    // A bid's creative id takes precedence over the one in the ad response.
                    val impressionData: ImpressionData = MoPubImpressionData(
                        adType = AdType.BANNER,
                        id = impressionId,
                        requestedTimestamp = requestedTimestamp,
                        loadedTimestamp = calendar.nowTimestamp(),
                        network = network,
                        adUnit = adUnit,
                        creativeId = params.bid?.creativeId ?: banner.easyCreativeId,
                        networkPublisherRevenue = banner.easyPublisherRevenue,
                        moPubImpressionData = moPubImpressionData,
                        lineItems = lineItems
                    )
                    val bannerLogger = BannerLoggerImpl(
                        data = impressionData,
                        placement = params.placement,
                        position = bannerPosition,
                        di = loggerDi
                    )
                    // Its init installs a click-only listener in place of this one, so later load
                    // or fail callbacks from this view do nothing.
                    val moPubBanner: Banner = MoPubBanner(
                        moPubBannerView = moPubBannerView,
                        impressionData = impressionData,
                        logger = bannerLogger
                    )

                    // Cleared before onSuccess, because emitting disposes the emitter and runs the
                    // cancel action, which must not free a view the banner now owns.
                    dispose.set(false)
                    logWaterfall(impressionId, banner)
                    emitter.onSuccess(BannerMediatorResult.Loaded(moPubBanner))
                }

                override fun onBannerFailed(banner: MoPubView, errorCode: MoPubErrorCode?) {
                    logWaterfall(impressionId, banner)
                    // A null error code yields the message "null"; because dispose is still true,
                    // the cancel action then frees the view.
                    emitter.onSuccess(BannerMediatorResult.Error(errorCode.toString()))
                }
            })

            // A loaded banner owns the view until it is destroyed, so release the view here only otherwise
            emitter.setCancellable {
                // This also runs when the subscriber disposes mid-load, freeing the view for the
                // next load.
                if (dispose.get()) {
                    moPubBannerView.setBannerAdListener(null)
                    moPubBannerView.isInUse.set(false)
                }
            }

            // The ad unit comes from the config read when load was called, not at subscription.
            moPubBannerView.setAdUnitId(config.adUnitId)
            MoPubKeywords.Builder()
                .run {
                    // The bid payload is added only when a bid exists; otherwise the builder
                    // builds with nothing added.
                    params.bid?.payload?.let(::add)
                    build()
                }.also { keywords ->
                    moPubBannerView.setKeywords(keywords.keywords)
                    moPubBannerView.setLocalExtras(keywords.localExtras)
                }
            // Listener and keywords are set first, so they apply to this request.
            moPubBannerView.loadAd()
        }
    }

    private fun logWaterfall(impressionId: ImpressionId, banner: MoPubView) {
        // Missing data is only warned about; the caller still emits the load result.
        val waterfallData = banner.waterfallData ?: run {
            MediatorLog.w("[MoPubBanner] Can't log waterfall: no data found")
            return
        }
        logger.logWaterfall(impressionId, waterfallData)
    }
}
