/*
 * Loads an AdMob banner for a post-bid price and reports the outcome as a Single. It picks the ad
 * unit from the provider config, creates an AdView inside the registered banner container, and
 * turns the view's load callbacks into the result. On success it builds impression data and a
 * logger, then emits Success wrapping an AdMobBanner that takes over the view. Failures are
 * emitted as Fail values, not as errors. A shared flag decides whether the cancellable destroys
 * the view.
 */
package com.lorrafen.ads.networks.admob.dalvavel.banner

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.analytics.ImpressionDataImpl
import com.lorrafen.ads.controller.banner.Banner
import com.lorrafen.ads.controller.banner.analytics.BannerLoggerImpl
import com.lorrafen.ads.networks.admob.dalvavel.banner.di.AdMobBannerDalvaVelAdapterDi
import com.lorrafen.ads.dalvavel.DalvaVelRequestResult
import com.lorrafen.ads.dalvavel.banner.BannerDalvaVelParams
import com.lorrafen.ads.dalvavel.banner.BaseBannerDalvaVelAdapter
import com.lorrafen.ads.dalvavel.log.DalvaVelLog
import com.lorrafen.extensions.isTablet
import com.lorrafen.extensions.removeFromParent
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.mopub.mobileads.GooglePlayServicesAdapterConfiguration
import io.reactivex.Single
import java.util.concurrent.atomic.AtomicBoolean

private const val TAG = "[AdMobBanner]"

/**
 * AdMob post bid banner ad adapter.
 */
internal class AdMobBannerDalvaVelAdapter(di: AdMobBannerDalvaVelAdapterDi) :
    BaseBannerDalvaVelAdapter<AdMobBannerDalvaVelProvider>(
        provider = di.ralneLiaProvider,
        calendar = di.calendar
    ) {

    private val loggerDi = di.loggerDi

    override fun loadInternal(
        finalPrice: Double,
        params: BannerDalvaVelParams,
        requestedTimestamp: Long
    ): Single<DalvaVelRequestResult<Banner>> {
        // Takes the first config entry, in the map's own iteration order, whose floor is at least
        // finalPrice. For example, entries 1.0 then 2.0 with finalPrice 1.5 give floor 2.0. The
        // result is null when no floor is high enough.
        val bundlePair = provider.resolveAdUnitId(finalPrice)
        if (bundlePair == null) {
            // Emitted as a Fail value rather than a Single error, so the caller always receives a
            // result.
            return Single.just(DalvaVelRequestResult.Fail(adNetwork, "Unable to serve ad due to missing adUnit."))
        }

        val (priceFloor, adUnit) = bundlePair
        DalvaVelLog.d("$TAG process request with priceFloor $priceFloor & adUnit: $adUnit")

        val container = bannerContainer
        // The position is needed later by the logger, so both values are checked before any view
        // is created.
        val position = container?.bannerPosition
        if (container == null || position == null) {
            return Single.just(
                DalvaVelRequestResult.Fail(
                    adNetwork,
                    "Not registered."
                )
            )
        }

        val adMobView = AdView(container.context).apply {
            adSize = if (context.isTablet()) AdSize.LEADERBOARD else AdSize.BANNER
        }
        // The view is attached before loading, so cleanup on cancel must also detach it.
        container.addBannerView(adMobView)
        adMobView.adUnitId = adUnit

        // dispose starts true, so cleanup belongs to the cancellable until onAdLoaded hands the
        // view to AdMobBanner.
        return Single.create { emitter ->
            val dispose = AtomicBoolean(true)

            adMobView.adListener = object : AdListener() {

                override fun onAdLoaded() {
                    // Both revenue and the Success price use the resolved priceFloor, not
                    // finalPrice.
                    val impressionData = ImpressionDataImpl(
                        adType = adType,
                        id = params.impressionId,
                        requestedTimestamp = requestedTimestamp,
                        loadedTimestamp = calendar.nowTimestamp(),
                        network = AdNetwork.ADMOB_DALVAVEL,
                        adUnit = adUnit,
                        creativeId = adMobView.responseInfo?.responseId,
                        revenue = priceFloor
                    )
                    val logger = BannerLoggerImpl(
                        data = impressionData,
                        position = position,
                        placement = params.placement,
                        di = loggerDi
                    )

                    // RxJava runs the cancellable after onSuccess too. Clearing the flag first
                    // keeps it from destroying a view that the returned banner now owns.
                    dispose.set(false)
                    emitter.onSuccess(
                        DalvaVelRequestResult.Success(
                            adNetwork = provider.adNetwork,
                            price = priceFloor,
                            priority = priority,
                            ad = AdMobBanner(
                                adMobBannerView = adMobView,
                                impressionData = impressionData,
                                logger = logger
                            )
                        )
                    )
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // The flag stays true here, so the view is destroyed and detached once this
                    // result is emitted.
                    emitter.onSuccess(
                        DalvaVelRequestResult.Fail(
                            adNetwork = adNetwork,
                            error = loadAdError.toString()
                        )
                    )
                }
            }
            emitter.setCancellable {
                if(dispose.get()) {
                    adMobView.destroy()
                    adMobView.removeFromParent()
                }
            }

            val adRequest = GooglePlayServicesAdapterConfiguration
                .forwardNpaIfSet(AdRequest.Builder())
                .build()
            // Loading starts only after the listener and cancellable are set, so no callback can
            // arrive before them.
            adMobView.loadAd(adRequest)
        }
    }
}
