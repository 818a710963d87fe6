/*
 * Requests a BidMachine banner at the given price floor and turns the SDK's load callbacks into
 * one DalvaVelRequestResult. The banner view is created and attached to the registered container
 * before loading. On success it is wrapped in a BidMachineBanner, with impression data priced from
 * the auction, and that banner then owns the view. Otherwise disposal of the Single tears the view
 * down.
 */
package com.lorrafen.ads.dalvavel.provider.bm.banner

import com.lorrafen.ads.analytics.ImpressionDataImpl
import com.lorrafen.ads.controller.banner.Banner
import com.lorrafen.ads.controller.banner.analytics.BannerLoggerImpl
import com.lorrafen.ads.dalvavel.BannerDalvaVelParams
import com.lorrafen.ads.dalvavel.BaseBannerDalvaVelAdapter
import com.lorrafen.ads.dalvavel.DalvaVelRequestResult
import com.lorrafen.ads.dalvavel.log.DalvaVelLog
import com.lorrafen.ads.dalvavel.provider.bm.BidMachineDalvaVelProvider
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

private const val TAG = "[BidMachineBanner]"

internal class BidMachineBannerAdapter(di: BidMachineBannerAdapterDi) :
    BaseBannerDalvaVelAdapter<BidMachineDalvaVelProvider>(di.dalvaVelProvider, di.calendar) {

    private val loggerDi = di.loggerDi
    private val acceptor = di.acceptor

    override fun loadInternal(
        params: BannerDalvaVelParams,
        requestedTimestamp: Long
    ): Single<DalvaVelRequestResult<Banner>> {
        val priceFloor = params.price
        DalvaVelLog.d("$TAG process request with priceFloor $priceFloor")

        val bannerContainer = bannerContainer
        val bannerPosition = bannerContainer?.bannerPosition
        // Without a registered container or its position, no view can be attached or logged. The
        // request therefore fails at once and the SDK is never called.
        if (bannerContainer == null || bannerPosition == null) {
            return Single.just(DalvaVelRequestResult.Fail(sdkName, "Not registered."))
        }

        val context = bannerContainer.context
        val size = if (context.isTablet) {
            BannerSize.Size_728x90
        } else BannerSize.Size_320x50

        val bannerView = BannerView(context)
        bannerContainer.addBannerView(bannerView)

        return Single.create { emitter ->
            val dispose = AtomicBoolean(true)
            bannerView.setListener(object : SimpleBannerListener() {
                override fun onAdLoaded(bannerView: BannerView) {
                    // The auction price is converted back with fromCpm, the counterpart of the
                    // toCpm used for the floor. When the auction result or its price is missing,
                    // the requested floor is reported instead, so a floor of 0.5 yields revenue
                    // 0.5.
                    val price: Double = bannerView.auctionResult?.price?.fromCpm() ?: priceFloor
                    val data =
                        ImpressionDataImpl(
                            adType = adType,
                            impressionId = params.impressionId,
                            revenue = price,
                            dalvaVelRequestTimestamp = requestedTimestamp,
                            impressionTimestamp = calendar.nowTimestamp(),
                            sdkName = provider.sdkName,
                            sellerId = provider.sellerId
                        )
                    val logger = BannerLoggerImpl(data, bannerPosition, params.placement, loggerDi)
                    val banner = BidMachineBanner(
                        bmBannerView = bannerView,
                        impressionData = data,
                        logger = logger,
                        acceptor = acceptor
                    )
                    // Cleared before emitting, because the emitter runs its cancellable after
                    // onSuccess. This stops that run from destroying a view the banner now owns.
                    dispose.set(false)
                    emitter.onSuccess(
                        DalvaVelRequestResult.Success(
                            sdkName = provider.sdkName,
                            priceCpm = price,
                            items = banner
                        )
                    )
                }

                // A failure is emitted as a Fail value, so this Single never errors. Because the
                // flag is still true here, the cancellable run after emission destroys and
                // detaches the failed view.
                override fun onAdLoadFailed(bannerView: BannerView, error: BMError) {
                    emitter.onSuccess(
                        DalvaVelRequestResult.Fail(
                            sdkName = sdkName,
                            message = error.message
                        )
                    )
                }
            })

            // The view is only released here if no banner has taken ownership of it yet
            emitter.setCancellable {
                if (dispose.get()) {
                    bannerView.setListener(null)
                    bannerView.destroy()
                    bannerView.removeFromParent()
                }
            }

            // Loading starts only after the listener and the cancellable are in place, so neither
            // a callback nor a disposal can be missed.
            bannerView.load(
                BannerRequest.Builder()
                    .setSize(size)
                    .setPriceFloorParams(PriceFloorParams().addPriceFloor(priceFloor.toCpm()))
                    .build()
            )
        }
    }
}
