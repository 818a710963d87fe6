/*
 * Loads an AdMob banner for a dalvavel request. It resolves a price floor and ad unit for the
 * requested price, then creates a device-sized AdView inside the registered banner container. It
 * returns a Single that succeeds with a Success or Fail result once AdMob reports load or failure.
 * A successful load wraps the view into an AdMobBanner, together with impression data and a
 * logger.
 */
package com.lorrafen.ads.dalvavel.provider.admob.banner

import com.lorrafen.ads.analytics.ImpressionDataImpl
import com.lorrafen.ads.controller.banner.Banner
import com.lorrafen.ads.controller.banner.analytics.BannerLoggerImpl
import com.lorrafen.ads.dalvavel.BannerDalvaVelParams
import com.lorrafen.ads.dalvavel.BaseBannerDalvaVelAdapter
import com.lorrafen.ads.dalvavel.DalvaVelRequestResult
import com.lorrafen.ads.dalvavel.log.DalvaVelLog
import com.lorrafen.ads.dalvavel.provider.admob.RalneLiaProvider
import com.lorrafen.extensions.isTablet
import com.lorrafen.extensions.removeFromParent
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.mopub.mobileads.GooglePlayServicesAdapterConfiguration
import io.reactivex.Single
import java.util.concurrent.atomic.AtomicBoolean

private const val TAG = "[AdMobBanner]"

/**
 * Adapter for load AdMob banner ads where Mopub was mediation platform
 */
internal class AdMobBannerAdapter(di: AdMobBannerAdapterDi) :
    BaseBannerDalvaVelAdapter<RalneLiaProvider>(di.ralneLiaProvider, di.calendar) {

    private val loggerDi = di.loggerDi
    private val acceptor = di.acceptor

    override fun loadInternal(params: BannerDalvaVelParams, requestedTimestamp: Long):
            Single<DalvaVelRequestResult<Banner>> {
        // A null pair means no floor fits the price, so the request fails before any view is
        // created.
        val (priceFloor, adUnitId) = provider.resolveAdUnitId(params.price, adType)
            ?: return Single.just(DalvaVelRequestResult.Fail(sdkName, "Unable to serve ad due to missing adUnit."))
        
        DalvaVelLog.d("$TAG process request with priceFloor $priceFloor & adUnit: $adUnitId")

        // Create AdView, add it to the banner container and request AdMob banner
        val containerView = bannerContainer
        val containerPosition = containerView?.bannerPosition
        // The container hosts the AdView, and its position is later passed to the banner logger,
        // so both are required.
        if (containerView == null || containerPosition == null) {
            return Single.just(
                DalvaVelRequestResult.Fail(sdkName, "Not registered.")
            )
        }

        val bannerView = AdView(containerView.context)
        // Tablets get LEADERBOARD (728x90), other devices BANNER (320x50).
        val adSize = if (bannerView.context.isTablet()) {
            AdSize.LEADERBOARD
        } else {
            AdSize.BANNER
        }
        bannerView.adSize = adSize
        // The view is attached before loading, so the cancellable below must remove it again on
        // failure or disposal.
        containerView.addBannerView(bannerView)

        bannerView.adUnitId = adUnitId

        // Nothing is requested until the Single is subscribed.
        return Single.create { emitter ->
            val canDestroy = AtomicBoolean(true)
            bannerView.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    // The impressed timestamp is taken at load time, the price is the resolved
                    // floor rather than the requested price, and the AdMob response id, which may
                    // be null, becomes the line item id.
                    val impressionData = ImpressionDataImpl(
                        adType = adType,
                        impressionId = params.impressionId,
                        impressionPrice = priceFloor,
                        requestedTimestamp = requestedTimestamp,
                        impressedTimestamp = calendar.nowTimestamp(),
                        networkName = provider.sdkName,
                        adUnitId = adUnitId,
                        lineItemId = bannerView.responseInfo?.responseId
                    )

                    val logger = BannerLoggerImpl(
                        data = impressionData,
                        position = containerPosition,
                        placement = params.placement,
                        di = loggerDi
                    )

                    val banner = AdMobBanner(
                        adMobBannerView = bannerView,
                        impressionData = impressionData,
                        logger = logger,
                        acceptor = acceptor
                    )

                    // This must happen before onSuccess, because emitting disposes the cancellable
                    // registered below, which would otherwise destroy the view just handed to
                    // AdMobBanner.
                    canDestroy.set(false)
                    emitter.onSuccess(DalvaVelRequestResult.Success(provider.sdkName, priceFloor, banner))
                }

                override fun onAdFailedToLoad(errorCode: Int) {
                    val errorMessage = provider.mapErrorCode(errorCode)
                    // Failure is emitted as a value, not an Rx error; emitting runs the
                    // cancellable, and since canDestroy is still true the failed AdView is
                    // destroyed and removed.
                    emitter.onSuccess(DalvaVelRequestResult.Fail(sdkName, errorMessage))
                }
            }

            // This runs on disposal before a result, or right after emission, and it releases the
            // view only while no banner owns it.
            emitter.setCancellable {
                if (canDestroy.get()) {
                    bannerView.adListener = null
                    bannerView.destroy()
                    bannerView.removeFromParent()
                }
            }
            
            val adRequest = GooglePlayServicesAdapterConfiguration.forwardNpaIfSet(AdRequest.Builder()).build()

            bannerView.loadAd(adRequest)
        }
    }
}
