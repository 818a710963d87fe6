/*
 * Loads one Verve interstitial through the HyBid SDK, suspending until a load callback arrives.
 * Each request builds its own forwarder, pending flag and HyBid ad. AdLoadListener resumes with
 * the wrapped ad or a failure, and LoadFailureHandler destroys the ad if the coroutine is
 * cancelled while still pending.
 */
package app.ads.hybid

import ads.interstitial.InterstitialAd2
import app.log.LogHolder
import app.dalvavel.AdLoadResult
import app.dalvavel.PriceParams
import app.ads.loader.AdLoader
import app.ads.loader.AdUnit
import app.ads.loader.Floor
import app.ads.loader.LoaderParams
import java.util.concurrent.atomic.AtomicBoolean
import java.util.logging.Level
import kotlinx.coroutines.suspendCancellableCoroutine
import net.pubnative.lite.sdk.interstitial.HyBidInterstitialAd

internal class VerveInterstitialLoader(loaderParams: LoaderParams) :
    AdLoader<String, VerveAdapter>(loaderParams.adapter, loaderParams.holder.dependencies.loaderSettings) {

    val adUnitConfig = loaderParams.holder.dependencies
    private val adUnitId = loaderParams.adapter.params.context().adUnitId()

    override suspend fun loadAd(
        adUnitData: Triple<*, Floor, String>?,
        params: PriceParams,
        loadStartTime: Long
    ): AdLoadResult<InterstitialAd2> {
        // The price params are cast to AdUnit without a check, so any other PriceParams type
        // throws ClassCastException before anything loads.
        val adUnit = params as AdUnit
        // A null triple ends the request at once with a failure whose creative id is empty.
        if (adUnitData == null) {
            return createFailure(
                creativeId = "",
                error = "Unable to serve ad due to missing adUnit."
            )
        }

        // The triple holds the floor in its second slot and the zone id in its third; the first
        // slot is not read.
        val priceFloor = adUnitData.second.price
        val zoneId = adUnitData.third

        val log = LogHolder.log
        if (log.isEnabled) {
            log.logger.log(Level.CONFIG, "[VerveInterstitial] process request with priceFloor $priceFloor & zoneId: $zoneId")
        }

        return suspendCancellableCoroutine { continuation ->
            val pending = AtomicBoolean(true)
            val forwarder = ForwardingListener()
            val hyBidAd = HyBidInterstitialAd(
                adUnit.context.applicationContext,
                adUnitId,
                zoneId,
                forwarder,
            )
            // The load listener is set after the ad is built but before load, so it is in place
            // for the first callback.
            hyBidAd.setMediation(false)
            forwarder.listener = AdLoadListener(
                adLoader = this@VerveInterstitialLoader,
                adUnit = adUnit,
                priceFloor = priceFloor,
                loadStartTime = loadStartTime,
                zoneId = zoneId,
                hyBidAd = hyBidAd,
                forwarder = forwarder,
                pending = pending,
                continuation = continuation,
            )

            // Cleanup is registered before load starts, so a cancel from this point on can release
            // the still-pending ad.
            continuation.invokeOnCancellation(
                LoadFailureHandler(this@VerveInterstitialLoader, pending, hyBidAd, forwarder)
            )
            hyBidAd.load()
        }
    }
}
