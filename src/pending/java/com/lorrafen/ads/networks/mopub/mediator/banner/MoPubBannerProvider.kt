/*
 * Loads MoPub banners through a fixed pool of reusable views attached to a registered container,
 * reporting each attempt as a Single of BannerProviderResult. register must run before load: it
 * creates maxConcurrency views and adds them to the container, and load claims a free one through
 * its isInUse flag. load checks initialization, config, retry permission, registration and pool
 * availability, returning an Error without loading at the first check that fails. Otherwise it
 * sets a listener, ad unit and bid keywords on the view and starts loading. The listener turns the
 * outcome into a Loaded wrapper holding the view, or an Error, and logs the waterfall either way.
 */
package com.lorrafen.ads.networks.mopub.mediator.banner

import android.content.Context
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.controller.banner.BannerContainer
import com.lorrafen.ads.controller.banner.analytics.BannerLoggerImpl
import com.lorrafen.ads.mediator.config.AdTypeMediatorConfig
import com.lorrafen.ads.mediator.log.MediatorLog
import com.lorrafen.ads.networks.mopub.MoPubImpressionData
import com.lorrafen.ads.networks.mopub.MoPubKeywords
import com.lorrafen.ads.networks.mopub.mediator.MoPubMediator
import com.lorrafen.ads.networks.mopub.mediator.banner.BannerProviderResult.Error
import com.lorrafen.ads.networks.mopub.mediator.banner.BannerProviderResult.Loaded
import com.lorrafen.ads.networks.mopub.mediator.banner.di.MoPubBannerProviderDi
import com.lorrafen.extensions.isTablet
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubView
import io.reactivex.Completable
import io.reactivex.Single
import java.util.concurrent.atomic.AtomicBoolean

private const val TAG = "[MoPubBanner]"

internal class MoPubBannerProvider(
    di: MoPubBannerProviderDi
) : BannerProvider<AdTypeMediatorConfig, BannerMediatorParams> {

    private val moPubMediator = di.moPubMediator
    private val logger = di.logger
    private val loggerDi = di.loggerDi

    private val calendar = di.calendar
    /**
     * Number of views register creates, and so the most loads that can be in flight at once.
     */
    private val maxConcurrency = di.maxConcurrency

    /**
     * Set by register and cleared by unregister; while null, load returns NOT_REGISTERED.
     */
    private var bannerContainer: BannerContainer? = null

    override var config: AdTypeMediatorConfig = di.initialConfig

    private val moPubBannerViewsPool = mutableListOf<MoPubBannerView>()

    override val initCompletable: Completable =
        moPubMediator.initCompletable

    override var isInitialized: Boolean = false
        private set

    init {
        // Subscribed once at construction; on failure only a warning is logged and isInitialized
        // stays false, so load keeps returning NOT_INITIALIZED.
        initCompletable
            .doOnComplete {
                isInitialized = true
            }
            .subscribe({}, { MediatorLog.w("$TAG Init failed: ${it.message}") })
    }

    override fun isReady(): Boolean = isInitialized &&
            config.isEnabled &&
            moPubMediator.isRetryAllowed(moPubMediator.getAdUnitId(AdType.BANNER))

    override fun register(bannerContainer: BannerContainer) {
        this.bannerContainer = bannerContainer
        // With maxConcurrency 2, two views are created, so a third overlapping load returns
        // NO_LOADER until one is released.
        for (index in 1..maxConcurrency) {
            val newMoPubBannerView = createMoPubBannerView(context = bannerContainer.context)
            moPubBannerViewsPool.add(newMoPubBannerView)
            bannerContainer.addBannerView(newMoPubBannerView)
        }
    }

    private fun createMoPubBannerView(context: Context): MoPubBannerView {
        val bannerMoPubView = MoPubBannerView(context)
        // Autorefresh is off so a view loads only when load calls loadAd.
        bannerMoPubView.setAutorefreshEnabled(false)
        bannerMoPubView.setAdSize(
            if (context.isTablet) {
                MoPubView.MoPubAdSize.HEIGHT_90
            } else {
                MoPubView.MoPubAdSize.HEIGHT_50
            }
        )
        return bannerMoPubView
    }

    override fun unregister() {
        for (moPubBannerView in moPubBannerViewsPool) {
            bannerContainer?.removeBannerView(moPubBannerView)
            moPubBannerView.destroy()
        }
        this.bannerContainer = null
        moPubBannerViewsPool.clear()
    }

    override fun load(
        impressionId: ImpressionId,
        params: BannerMediatorParams
    ): Single<BannerProviderResult> {
        val requestedTimestamp = calendar.nowTimestamp()
        // Snapshot, so every check below and the rest of this call see the same config even if
        // config is reassigned meanwhile.
        val config = config

        if (!isInitialized) {
            return Single.just(
                Error(BannerProviderErrorCode.NOT_INITIALIZED)
            )
        }

        if (!config.isEnabled) {
            return Single.just(
                Error(BannerProviderErrorCode.DISABLED)
            )
        }

        // isInitialized and isEnabled have already passed, so false here comes from the mediator's
        // retry check for the banner ad unit.
        if (!isReady()) {
            return Single.just(
                Error(BannerProviderErrorCode.LIMITED)
            )
        }

        // The position is read now and captured for the logger created when the banner loads.
        val bannerPosition = bannerContainer?.bannerPosition
            ?: return Single.just(
                Error(BannerProviderErrorCode.NOT_REGISTERED)
            )

        // getAndSet claims the first free view atomically; views already in use stay true, and a
        // claimed view is freed only by the cancellable below.
        val moPubBannerView = moPubBannerViewsPool.find { !it.isInUse.getAndSet(true) }
            ?: return Single.just(
                Error(BannerProviderErrorCode.NO_LOADER)
            )

        return Single.create { emitter ->
            // Stays true until the view is handed over to a loaded banner; while true, cancelling releases the view
            val dispose = AtomicBoolean(true)

            moPubBannerView.setBannerAdListener(object : MoPubBannerListener() {
                override fun onBannerLoaded(banner: MoPubView) {
                    val impressionData = MoPubImpressionData(
                        impressionId = impressionId,
                        adType = AdType.BANNER,
                        requestedTimestamp = requestedTimestamp,
                        loadedTimestamp = calendar.nowTimestamp(),
                        network = banner.adNetwork
                            ?: return onBannerFailed(banner, MoPubErrorCode.INTERNAL_ERROR),
                        placement = banner.adUnitId!!,
                        adId = banner.easyCreativeId,
                        impressionData = banner.impressionData
                            ?: return onBannerFailed(banner, MoPubErrorCode.INTERNAL_ERROR),
                        lineItems = banner.lineItems
                            ?: return onBannerFailed(banner, MoPubErrorCode.INTERNAL_ERROR)
                    )

                    val bannerLogger = BannerLoggerImpl(
                        impressionData = impressionData,
                        bannerPosition = bannerPosition,
                        placement = params.placement,
                        di = loggerDi
                    )

                    val bannerWrapper = MoPubBanner(
                        moPubBannerView = moPubBannerView,
                        impressionData = impressionData,
                        bannerLogger = bannerLogger
                    )

                    // The view now belongs to the MoPubBanner, so the cancellable, which RxJava
                    // runs right after onSuccess, leaves it marked in use.
                    dispose.set(false)

                    logWaterfall(impressionId, banner)
                    emitter.onSuccess(
                        Loaded(bannerWrapper)
                    )
                }

                override fun onBannerFailed(banner: MoPubView, errorCode: MoPubErrorCode?) {
                    logWaterfall(impressionId, banner)
                    emitter.onSuccess(
                        Error(errorCode.toString())
                    )
                }
            })

            // Runs on dispose and after any emitted result; unless a banner was handed over, it
            // detaches the listener and returns the view to the pool.
            emitter.setCancellable {
                if (dispose.get()) {
                    moPubBannerView.setBannerAdListener(null)
                    moPubBannerView.isInUse.set(false)
                }
            }

            moPubBannerView.adUnitId = moPubMediator.getAdUnitId(AdType.BANNER)

            val keywordsBuilder = MoPubKeywords.Builder()
            // Keywords come only from a bid payload; without one the empty builder output is still
            // assigned, overwriting values from an earlier load on this view.
            params.bid?.payload?.let { keywordsBuilder.add(it) }
            val moPubKeywords = keywordsBuilder.build()

            moPubBannerView.keywords = moPubKeywords.keywords
            moPubBannerView.localExtras = moPubKeywords.localExtras

            moPubBannerView.loadAd()
        }
    }

    private fun logWaterfall(impressionId: ImpressionId, banner: MoPubView) {
        // Called on both success and failure; a missing waterfall only logs a warning and does not
        // affect the result.
        val waterfallData = banner.getWaterfallData()
        if (waterfallData == null) {
            MediatorLog.w("$TAG Can't log waterfall: no data found")
        } else {
            logger.logWaterfall(
                impressionId = impressionId,
                waterfallData = waterfallData
            )
        }
    }
}
