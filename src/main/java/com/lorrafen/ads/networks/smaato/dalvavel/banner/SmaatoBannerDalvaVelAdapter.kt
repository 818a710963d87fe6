/*
 * Serves a DalvaVel banner request from Smaato. The final price picks an ad space ID and a price
 * floor, and a new BannerView is attached to the registered container. A Single then emits Success
 * wrapping a SmaatoBanner when the SDK loads, or Fail on an SDK error, a missing ad space or a
 * missing container. A shared flag decides who owns the view at teardown: the returned banner
 * after a load, and otherwise the Single's cancellation, which destroys and detaches it.
 */
package com.lorrafen.ads.networks.smaato.dalvavel.banner

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.controller.banner.Banner
import com.lorrafen.ads.controller.banner.analytics.BannerLoggerImpl
import com.lorrafen.ads.controller.banner.analytics.di.BannerLoggerDi
import com.lorrafen.ads.analytics.ImpressionDataImpl
import com.lorrafen.ads.networks.smaato.dalvavel.banner.di.SmaatoBannerDalvaVelAdapterDi
import com.lorrafen.ads.dalvavel.DalvaVelRequestResult
import com.lorrafen.ads.dalvavel.banner.BannerDalvaVelParams
import com.lorrafen.ads.dalvavel.banner.BaseBannerDalvaVelAdapter
import com.lorrafen.ads.dalvavel.log.DalvaVelLog
import com.lorrafen.extensions.isTablet
import com.lorrafen.extensions.removeFromParent
import com.smaato.sdk.banner.ad.BannerAdSize
import com.smaato.sdk.banner.widget.BannerError
import com.smaato.sdk.banner.widget.BannerView
import io.reactivex.Single
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Prefix for DalvaVelLog messages from this adapter.
 */
private const val TAG = "[SmaatoBanner]"

/**
 * [DalvaVelAdapter] implementation connector to Smaato network.
 */
internal class SmaatoBannerDalvaVelAdapter(di: SmaatoBannerDalvaVelAdapterDi) :
    BaseBannerDalvaVelAdapter<SmaatoBannerDalvaVelProvider>(
        provider = di.dalvaVelProvider,
        calendar = di.calendar
    ) {

    internal val loggerDi: BannerLoggerDi = di.loggerDi

    override fun loadInternal(
        finalPrice: Double,
        params: BannerDalvaVelParams,
        requestedTimestamp: Long
    ): Single<DalvaVelRequestResult<Banner>> {
        // If there is no ad space at or above finalPrice, the request ends at once with Fail,
        // before any view is created.
        val (priceFloor, adUnit) = provider.resolveAdSpaceId(finalPrice)
            ?: return Single.just(
                DalvaVelRequestResult.Fail(
                    adNetwork = adNetwork,
                    error = "Unable to serve ad due to missing adUnit."
                )
            )

        DalvaVelLog.d("$TAG process request with priceFloor $priceFloor & adSpaceId: $adUnit")

        val bannerContainer = bannerContainer
        // A missing container or container position also yields Fail; the position is captured
        // here for the logger that is built on load.
        val position = bannerContainer?.bannerPosition ?: return Single.just(
            DalvaVelRequestResult.Fail(
                adNetwork = adNetwork,
                error = "Not registered."
            )
        )

        // The view is attached to the container now, and this same instance is the one later
        // handed to SmaatoBanner.
        val bannerView = BannerView(bannerContainer.context).also {
            bannerContainer.addBannerView(it)
        }

        return Single.create { emitter ->

            // OnSubscribe logic.
            val disposed = AtomicBoolean(true)
            // disposed starts true, so teardown destroys the view unless a load has handed it off
            // first.
            bannerView.eventListener = object : BannerView.EventListener {

                override fun onAdLoaded(view: BannerView) {
                    val impressionData = ImpressionDataImpl(
                        adType = adType,
                        id = params.impressionId,
                        requestedTimestamp = requestedTimestamp,
                        loadedTimestamp = calendar.nowTimestamp(),
                        network = AdNetwork.SMAATO_DALVAVEL,
                        adUnit = adUnit,
                        creativeId = bannerView.creativeId,
                        revenue = priceFloor
                    )
                    val logger = BannerLoggerImpl(
                        data = impressionData,
                        position = position,
                        placement = params.placement,
                        di = loggerDi
                    )
                    val smaatoBanner: Banner = SmaatoBanner(
                        smaatoBannerView = bannerView,
                        impressionData = impressionData,
                        logger = logger
                    )
                    // Cleared before emitting because RxJava runs the cancellable after onSuccess
                    // too; with the flag still true, the view now owned by SmaatoBanner would be
                    // destroyed.
                    disposed.set(false)
                    emitter.onSuccess(
                        DalvaVelRequestResult.Success(
                            adNetwork = adNetwork,
                            price = priceFloor,
                            priority = priority,
                            ad = smaatoBanner
                        )
                    )
                }

                // Failure is emitted as a successful Fail result rather than through onError, so
                // callers can weigh it against other networks; the flag stays true, so the view is
                // destroyed.
                override fun onAdFailedToLoad(view: BannerView, error: BannerError) {
                    emitter.onSuccess(
                        DalvaVelRequestResult.Fail(
                            adNetwork = adNetwork,
                            error = error.toString()
                        )
                    )
                }

                override fun onAdTTLExpired(view: BannerView) {
                    // ignore
                }

                override fun onAdImpression(view: BannerView) {
                    // ignore
                }

                override fun onAdClicked(view: BannerView) {
                    // ignore
                }
            }

            // OnDispose logic
            emitter.setCancellable {
                // Runs on disposal or after any terminal emission, and cleans up only views that
                // never loaded.
                if (disposed.get()) {
                    bannerView.eventListener = null
                    bannerView.destroy()
                    bannerView.removeFromParent()
                }
            }

            // Create ad request.
            val bannerSize = if (bannerView.context.isTablet()) {
                // Tablets request 728x90; other devices request 320x50.
                BannerAdSize.LEADERBOARD_728x90
            } else {
                BannerAdSize.XX_LARGE_320x50
            }
            // The load starts inside subscribe, after the listener and cancellable are set, so no
            // callback is missed.
            bannerView.loadAd(adUnit, bannerSize)
        }
    }
}
