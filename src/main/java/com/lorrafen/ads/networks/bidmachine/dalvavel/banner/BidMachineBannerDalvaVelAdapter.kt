/*
 * Runs one BidMachine banner request at a given price floor and turns its outcome into a
 * DalvaVelRequestResult. loadInternal creates a BannerView inside the registered container. A
 * Single then wires the view's listener, registers cleanup and starts the load. The listener emits
 * either Success wrapping a BidMachineBanner or Fail with the SDK message. Both go through
 * onSuccess, so a failed load never errors the Single.
 */
package com.lorrafen.ads.networks.bidmachine.dalvavel.banner

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.analytics.ImpressionDataImpl
import com.lorrafen.ads.controller.banner.Banner
import com.lorrafen.ads.controller.banner.analytics.BannerLoggerImpl
import com.lorrafen.ads.networks.bidmachine.dalvavel.banner.di.BidMachineBannerDalvaVelAdapterDi
import com.lorrafen.ads.dalvavel.DalvaVelRequestResult
import com.lorrafen.ads.dalvavel.banner.BannerDalvaVelParams
import com.lorrafen.ads.dalvavel.banner.BaseBannerDalvaVelAdapter
import com.lorrafen.ads.dalvavel.log.DalvaVelLog
import com.lorrafen.ads.utils.fromCpm
import com.lorrafen.ads.utils.toCpm
import com.lorrafen.extensions.isTablet
import com.lorrafen.extensions.removeFromParent
import io.bidmachine.PriceFloorParams
import io.bidmachine.banner.BannerRequest
import io.bidmachine.banner.BannerSize
import io.bidmachine.banner.BannerView
import io.bidmachine.banner.SimpleBannerListener
import io.bidmachine.utils.BMError
import io.reactivex.Single
import java.util.concurrent.atomic.AtomicBoolean

internal class BidMachineBannerDalvaVelAdapter(
    di: BidMachineBannerDalvaVelAdapterDi
) : BaseBannerDalvaVelAdapter<BidMachineBannerDalvaVelProvider>(
    provider = di.dalvaVelProvider,
    calendar = di.calendar
) {

    private val loggerDi = di.loggerDi

    override fun loadInternal(
        finalPrice: Double,
        params: BannerDalvaVelParams,
        requestedTimestamp: Long
    ): Single<DalvaVelRequestResult<Banner>> {
        DalvaVelLog.d("[BidMachineBanner] process request with priceFloor $finalPrice")
        val bannerContainer = this.bannerContainer
        // Without a registered container that has a position, the request fails at once and no
        // view is created.
        val bannerPosition = bannerContainer?.bannerPosition
            ?: return Single.just(DalvaVelRequestResult.Fail(adNetwork, "Not registered."))
        val context = bannerContainer.context
        // Tablets get the 728x90 size, and every other device gets 320x50.
        val size = if (context.isTablet()) {
            BannerSize.Size_728x90
        } else {
            BannerSize.Size_320x50
        }
        val bannerView = BannerView(context)
        // The view is attached before loading, so cleanup on cancellation must detach it again.
        bannerContainer.addBannerView(bannerView)

        // shouldDispose stays true until a load succeeds. After that the view belongs to
        // BidMachineBanner and must survive the emitter's disposal.
        return Single.create { emitter ->
            val shouldDispose = AtomicBoolean(true)
            bannerView.setListener(object : SimpleBannerListener() {

                override fun onAdLoaded(ad: BannerView) {
                    // Prefers the auction price converted with fromCpm. With no auction result,
                    // the requested floor finalPrice is reported as the revenue.
                    val revenue = ad.auctionResult?.price?.fromCpm() ?: finalPrice
                    val data = ImpressionDataImpl(
                        adType = adType,
                        network = AdNetwork.BIDMACHINE_DALVAVEL,
                        adUnit = provider.sellerId,
                        revenue = revenue,
                        id = params.impressionId,
                        requestedTimestamp = requestedTimestamp,
                        loadedTimestamp = calendar.nowTimestamp()
                    )
                    val adImpl = BidMachineBanner(
                        bmBannerView = bannerView,
                        impressionData = data,
                        logger = BannerLoggerImpl(
                            data = data,
                            position = bannerPosition,
                            placement = params.placement,
                            di = loggerDi
                        )
                    )

                    // RxJava disposes the emitter right after onSuccess, which runs the cancel
                    // action. Clearing the flag first keeps the view alive for the returned
                    // banner.
                    shouldDispose.set(false)
                    emitter.onSuccess(
                        DalvaVelRequestResult.Success(provider.adNetwork, revenue, priority, adImpl)
                    )
                }

                // shouldDispose is still true here, so disposal after this emission detaches and
                // destroys the failed view.
                override fun onAdLoadFailed(ad: BannerView, e: BMError) {
                    emitter.onSuccess(
                        DalvaVelRequestResult.Fail(adNetwork, e.message)
                    )
                }
            })

            emitter.setCancellable {
                if (shouldDispose.get()) {
                    bannerView.setListener(null)
                    bannerView.destroy()
                    bannerView.removeFromParent()
                }
            }

            // The load starts only after the listener and the cancel action are in place, so no
            // callback or cleanup is missed. The floor goes out through toCpm, the inverse of the
            // fromCpm used for revenue.
            bannerView.load(
                BannerRequest.Builder()
                    .setSize(size)
                    .setPriceFloorParams(
                        PriceFloorParams().addPriceFloor(finalPrice.toCpm())
                    )
                    .build()
            )
        }

    }
}
