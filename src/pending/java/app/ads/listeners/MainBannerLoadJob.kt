/*
 * Starts a main-mode banner load on a MaxBannerView and turns its callbacks into load results. run
 * begins attempt tracking, installs revenue and load listeners, attaches optional extras, then
 * calls loadAd on the main dispatcher and stores the view in loaderRef. AdLoadListener answers
 * each outcome by recording it with the attempt tracker and passing a Success or Failure to
 * loader.deliver.
 */
package app.ads.listeners

import ads.banner.AdEventContext
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Main mode banner load operation.
 *
 * Wires the revenue and load listeners to the view and starts
 * loading on the main thread.
 */
class MainBannerLoadJob(
    private val loader: MainBannerMaxMediatorLoader,
    private val request: AdLoadRequest,
    private val timeoutMs: Long,
    private val view: MaxBannerView,
    private val bidResult: AdLoadParams,
    private val placement: AdEventContext,
    private val callback: AdCallback
) {

    suspend fun run() {
        loader.attemptTracker.start(loader.loggerOwner, request, timeoutMs)

        // The ad unit id reaches the listeners only in bidding mode; otherwise they get null.
        val adUnitId = if (loader.biddingConfig.isEnabled) loader.bannerConfig.getAdUnitId() else null

        view.setRevenueListener(
            BannerRevenueListener(loader, placement, timeoutMs, request, adUnitId, bidResult)
        )
        view.setListener(
            AdLoadListener(placement, timeoutMs, loader, request, adUnitId, callback, bidResult, view, view)
        )

        // A non-null result from amazonLoader becomes one local extra parameter keyed by the
        // pair's first value.
        val extras = loader.amazonLoader.fetch()
        if (extras != null) {
            val pair = extras.toPair()
            view.setLocalExtraParameter(pair.first, pair.second)
        }
        // Without bidding, the stored banner floor and the bid's floor go to the view as strings,
        // or as null where either is absent.
        if (!loader.biddingConfig.isEnabled) {
            view.setExtraParameter("mCv4b", loader.floorStore.get(AdType.BANNER)?.toString())
            view.setExtraParameter("jC7Fp", bidResult.bid.floor?.value?.toString())
        }

        // loadAd is called on the main dispatcher, and loaderRef is set only after it returns.
        withContext(Dispatchers.Main) { LoadAdAction(view).run() }
        loader.loaderRef = view
    }

    class AdLoadListener(
        private val placement: AdEventContext,
        private val timeoutMs: Long,
        private val loader: MainBannerMaxMediatorLoader,
        private val adLoadRequest: AdLoadRequest,
        private val adUnitId: String?,
        private val callback: AdCallback,
        private val bidResult: AdLoadParams,
        private val view: MaxBannerView,
        private val owner: MaxBannerView
    ) : MaxAdViewListenerAdapter() {

        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            loader.attemptTracker.record(loader.loggerOwner, rawError = error.message)

            // The banner is cleared only while the loader still reports loading, before the error
            // is stored and the failure delivered.
            if (loader.isLoading.get()) MaxBannerViewUtils.clearBanner(owner)

            loader.lastError = error
            loader.deliver(LoadResult.Failure(error.message, error.waterfall.waterfallInfo(placement, AdType.BANNER, null)))
        }

        override fun onAdLoaded(ad: MaxAd) {
            val result = AdRevenueForwarder.create(
                ad = ad, adType = AdType.BANNER, placement = placement,
                timeoutMs = timeoutMs,
                loadTimestamp = loader.calendar.now(),
                adLoadRequest = adLoadRequest,
                adUnitId = adUnitId,
                null
            )
            val tracker = AdEventTrackerInput(result, callback, false, bidResult, loader.analytics)
            // The floor store travels with the banner ad only when bidding is off.
            val loaderWrapper = if (loader.biddingConfig.isEnabled) null else loader.floorStore
            val bannerAd = MaxBannerAd(view, result, tracker, loaderWrapper)

            // Loading is marked finished before the attempt is recorded and the success delivered.
            loader.isLoading.set(false)
            loader.attemptTracker.record(
                owner = loader.loggerOwner,
                data = result,
                rawError = null,
                request = adLoadRequest,
                impressionData = result.impressionData(),
                unitId = result.adUnitId
            )

            // The floor is the ad's revenue times 1000, so a revenue of 0.0025 gives a floor of
            // 2.5.
            loader.deliver(LoadResult.Success(bannerAd, ad.waterfall.waterfallInfo(placement, AdType.BANNER, null), Floor(ad.revenue * 1000.0)))
        }
    }

    class LoadAdAction(private val view: MaxBannerView) {
        fun run() { view.loadAd() }
    }
}
