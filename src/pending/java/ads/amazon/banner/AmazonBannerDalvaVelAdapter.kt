/*
 * Loads an Amazon banner as a post-bid and suspends until it succeeds, fails or is cancelled. It
 * checks the auction parameters and the banner container, then starts a job in the app scope that
 * asks the loader for a bid. On success it builds a DTBAdView around a ListenerProxy, installs a
 * listener and calls fetchAd. The listener's callbacks resume the suspended call. A shared
 * AtomicBoolean, the view reference and the proxy are used by the job, the listener and
 * LoadCancelHandler, so only one of them destroys the view or hands it over.
 */
package ads.amazon.banner

import ads.banner.BannerAd
import ads.floor.Floor
import ads.impression.AdContext
import ads.interstitial.settings.ConfigDelegate
import ads.postbid.AdLoaderBase
import ads.postbid.PostBidRequest
import ads.tracking.AdEventTrackerInput
import amazon.core.AdFormat
import amazon.core.LoadResult
import amazon.log.LogHolder
import android.content.Context
import android.view.View
import app.dalvavel.AdLoadResult
import app.dalvavel.PriceParams
import com.amazon.device.ads.DTBAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.DTBAdView
import com.amazon.device.ads.SDKUtilities
import coroutine.AppScopes
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.atomic.AtomicBoolean

class AmazonBannerDalvaVelAdapter(source: ConfigDelegate) :
    AdLoaderBase<String, AmazonBannerAdapterFactory>(source.source, source.adDependencies.analyticsConfig.settings) {

    /**
     * Passed to every event tracker built for a loaded banner.
     */
    private val config = source.adDependencies.analyticsConfig
    /**
     * Fetches the bid and supplies the table that turns a bid's price point into a price.
     */
    private val loader = source.source.mediatorConfig

    override fun acceptsEqualFloor() = false

    override suspend fun loadInternal(
        auctionParams: Triple<*, Floor, String>?,
        priceParams: PriceParams,
        timeOutStart: Long,
    ): AdLoadResult<BannerAd> {
        // The cast assumes callers pass a PostBidRequest; any other type throws a
        // ClassCastException here.
        val request = priceParams as PostBidRequest
        // A missing triple fails at once with an empty ad unit, before anything is logged or
        // loaded.
        if (auctionParams == null) {
            return failure("", "Unable to serve ad due to missing adUnit.")
        }
        // The auction floor is reported back in the success result; it is separate from the bid's
        // own price point.
        val floor = auctionParams.second.value
        val adUnitId = auctionParams.third

        LogHolder.logger.config { "[AmazonBanner] process request with priceFloor $floor & adUnit: $adUnitId" }

        // Read once into a local, so the null check and the later uses see the same container.
        val bannerContainer = bannerContainer
        val position = bannerContainer?.bannerPosition

        // The position is required because every event tracker is built with it.
        if (bannerContainer == null || position == null) {
            return failure(adUnitId, "Not registered.")
        } else {
            return suspendCancellableCoroutine {
                // True until a callback or the cancel handler takes charge of the view; whoever
                // clears it first decides the view's fate.
                val loading = AtomicBoolean(true)

                val context: Context = bannerContainer.context
                // Lets the cancel handler reach a view that is only created later, inside the job.
                val adViewRef = Ref.ObjectRef<DTBAdView?>()
                val listenerProxy = ListenerProxy()
                // The job runs in the app scope, not in the caller's scope, so a cancellation has
                // to stop it explicitly through the handler.
                val job = AppScopes.appScope.launch {
                    val loadResult =
                        loader.load(AdFormat.BANNER, adUnitId, DTBAdNetworkInfo(DTBAdNetwork.CUSTOM_MEDIATION))

                    when (loadResult) {
                        is LoadResult.Success -> {
                            val amazonDTBAdResponse = loadResult.response

                            val pricePoint = SDKUtilities.getPricePoint(amazonDTBAdResponse)
                            val bidInfo = SDKUtilities.getBidInfo(amazonDTBAdResponse)
                            val amznp = amazonDTBAdResponse
                                .defaultDisplayAdsRequestCustomParams
                                .get("amznp").toString()
                            // The proxy has no listener yet, so events from this view are dropped
                            // until the listener is set below.
                            val adView = DTBAdView(context, listenerProxy)
                            adViewRef.element = adView

                            val prices = loader.priceProvider().invoke()
                            // If the table has no entry for the price point, the price falls back
                            // to 0.1.
                            val price = prices[pricePoint]?.toDouble() ?: 0.1

                            listenerProxy.listener = object : BaseBannerListener() {
                                override fun onAdFailed(view: View?) {
                                    // getAndSet lets only the first caller that still sees true
                                    // detach the listener and destroy the view; the failure is
                                    // reported either way.
                                    if (loading.getAndSet(false)) {
                                        listenerProxy.listener = null
                                        adView.destroy()
                                    }
                                    val result = failure(adUnitId, "Amazon PosBid onAdFailed")
                                    // isActive turns false once the call is resumed or cancelled,
                                    // so a later callback cannot resume it a second time.
                                    if (it.isActive) it.resume(result)
                                }

                                override fun onAdLoaded(view: View?) {
                                    // cpm holds the price from the table, while priceFloor holds
                                    // the bid's price point, not the auction floor.
                                    val adContext = AdContext(
                                        adType = adType,
                                        eventContext = request.eventContext,
                                        cpm = price,
                                        tierStartTime = timeOutStart,
                                        tierCompleteTime = clock.now(),
                                        network = factory.adNetwork,
                                        priceFloor = pricePoint,
                                        amznp = amznp,
                                    )

                                    val eventTracker = AdEventTrackerInput(
                                        adContext = adContext,
                                        adPosition = position,
                                        autoClick = true,
                                        adInfo = request,
                                        config = config,
                                    )

                                    // The flag is cleared before the view goes to AmazonBanner, so
                                    // the cancel handler will not destroy a view that has been
                                    // handed over.
                                    loading.set(false)
                                    val finalAd = AmazonBanner(
                                        adContext,
                                        eventTracker,
                                        adView,
                                        listenerProxy,
                                        bannerContainer
                                    )
                                    val result = AdLoadResult.AdLoadSuccess(
                                        network = network,
                                        priority = priority,
                                        adUnit = adUnitId,
                                        priceFloor = floor,
                                        price = price,
                                        ad = finalAd
                                    )

                                    loading.set(false)
                                    if (it.isActive) {
                                        it.resume(result)
                                    } else {
                                        // Cancelled after the flag was cleared, so the cancel
                                        // handler left the view; nobody takes it now.
                                        listenerProxy.listener = null
                                        adView.destroy()
                                    }
                                }
                            }

                            // Called only after the listener is installed, so the load callbacks
                            // reach it.
                            adView.fetchAd(bidInfo)
                        }
                        is LoadResult.Failure -> {
                            val adView = adViewRef.element
                            if (loading.get()) {
                                listenerProxy.listener = null
                                adView?.destroy()
                            }
                            // The loader's error message is passed on, or an empty message if it
                            // has none.
                            val result = failure(adUnitId, loadResult.error.message.orEmpty())
                            if (it.isActive) it.resume(result)
                        }
                    }
                }

                // Registered after the job is launched; the handler shares the flag, the view
                // reference and the proxy with the job.
                it.invokeOnCancellation(LoadCancelHandler(job, this, loading, adViewRef, listenerProxy))
            }
        }
    }

}
