/*
 * Loads one AdMob banner per auction result and suspends until RalneLiaListener resumes it. loadAd
 * fails early when there is no auction or no registered banner container. Otherwise it creates an
 * AdView in the container, sizes and attaches it, and registers a listener and a cancellation
 * handler that share a pending flag. It then builds an AdRequest with optional price-floor and
 * Amazon extras and starts the load.
 */
package ads.admob

import app.dalvavel.AdLoadResult
import adlogging.AdMobLog
import admobloader.LoaderArgs
import android.os.Bundle
import android.view.ViewGroup
import bannersettings.BannerSettings
import bannersize.SizeResolver
import com.amazon.admob_adapter.APSAdMobCustomEvent
import com.amazon.device.ads.DTBAdUtil
import com.lorrafen.ads.AdProviderType
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import java.util.concurrent.atomic.AtomicBoolean
import java.util.logging.Level
import kotlinx.coroutines.suspendCancellableCoroutine
import dalvavel.AdLoaderBase
import dalvavel.AdUnit
import app.dalvavel.PriceParams

class RalneLiaLoader(args: LoaderArgs) :
    AdLoaderBase<String, AdMobNetwork>(args.network, args.config.settings.adType) {

    val settings: BannerSettings = args.config.settings

    val sizeResolver: SizeResolver = args.config.sizeResolver

    /**
     * Fixed at AdSize.BANNER and read only for the Amazon bundle dimensions, which need not match
     * the size sizeResolver sets on the view.
     */
    val adSize: Lazy<AdSize> = lazy {
        AdSize.BANNER
    }

    override suspend fun loadAd(
        auction: Pair<PriceParams, String>?,
        request: AdUnit,
        requestTime: Long
    ): AdLoadResult {
        // With no auction there is no ad unit, so an empty id is passed to failure.
        if (auction == null) return failure("", "Unable to serve ad due to missing adUnit.")
        val priceFloor = auction.first.price
        val adUnits = auction.second
        val log = AdMobLog.instance
        val level = Level.CONFIG
        if (log.isEnabled) {
            log.logger.log(level, "[AdMobBanner] process request with priceFloor $priceFloor & adUnit: $adUnits")
        }
        val container = bannerContainer
        val callback = container?.registration
        // Both are required: the view is placed in the container, and the registration becomes the
        // listener's callback.
        if (container == null || callback == null) return failure(
            adUnits,
            "Not registered."
        )
        return suspendCancellableCoroutine { continuation ->
            val adView = AdView(container.context).apply {
                adSize = sizeResolver.resolve(context, AdProviderType.DALVAVEL)
                // Keeps the banner's child views from taking focus.
                descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                // The view is attached before loading; the listener and cancel handler detach it
                // on teardown.
                container.attach(this)
                adUnitId = adUnits
            }
            // Stays true until onAdLoaded clears it. The cancel handler and the failure path
            // destroy the view only while it is true.
            val pending = AtomicBoolean(true)
            adView.adListener = RalneLiaListener(
                adView, this, request, adUnits, priceFloor, requestTime, callback, pending, continuation
            )
            continuation.invokeOnCancellation(AdMobCancelHandler(this@RalneLiaLoader, pending, adView))

            val adRequest = AdRequest.Builder().apply {
                // The rusd extra gets the floor times 100, then passed through d50.a_2.a and
                // turned into a string; for example, a floor of 0.75 enters as 75.0.
                if (network.dalvaVelConfig().isPriceFloorEnabled()) {
                    addNetworkExtrasBundle(AdMobAdapter::class.java, Bundle().apply {
                        putString("rusd", d50.a_2.a(priceFloor * 100.0).toString())
                    })
                }
                val amazonSlot = network.dalvaVelConfig().amazonConfig().slotId
                // An empty slot id becomes null, so the Amazon bundle is added only for a
                // non-empty slot.
                amazonSlot.ifEmpty { null }?.let {
                    addNetworkExtrasBundle(
                        APSAdMobCustomEvent::class.java,
                        DTBAdUtil.createAdMobBannerRequestBundle(
                            it,
                            adSize.value.width,
                            adSize.value.height
                        )
                    )
                }
            }

            // The coroutine stays suspended until the listener resumes it or it is cancelled.
            adView.loadAd(adRequest.build())
        }
    }
}
