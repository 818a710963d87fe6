/*
 * Receives the HyBid load callbacks for one interstitial request and turns them into the loader's
 * suspended result. On success it builds the ad context and reporter, wraps the HyBid ad, and
 * resumes with the created ad. On failure it resumes with a failure result that carries the zone
 * id.
 */
package app.ads.hybid

import ads.context.AdContext
import ads.interstitial.InterstitialAd2
import app.dalvavel.AdLoadResult
import app.ads.loader.AdUnit
import interstitial.InterstitialEventReporter
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import net.pubnative.lite.sdk.interstitial.HyBidInterstitialAd

internal class AdLoadListener(
    private val adLoader: VerveInterstitialLoader,
    private val adUnit: AdUnit,
    private val priceFloor: Double,
    private val loadStartTime: Long,
    private val zoneId: String,
    private val hyBidAd: HyBidInterstitialAd,
    private val forwarder: ForwardingListener,
    private val pending: AtomicBoolean,
    private val continuation: CancellableContinuation<AdLoadResult<InterstitialAd2>>
) : InterstitialEventListener() {

    override fun onInterstitialLoaded() {
        val ctx = AdContext(
            adType = adLoader.adType,
            eventContext = adUnit.eventContext,
            priceFloor = priceFloor,
            requestTime = loadStartTime,
            loadTime = adLoader.clock.now(),
            adNetwork = adLoader.adapter.adNetwork,
            pubNativePlacementId = zoneId
        )
        val reporter = InterstitialEventReporter(ctx, true, adLoader.adUnitConfig)
        // Constructing the wrapper replaces this listener on the forwarder with the event bridge.
        // Later impression, click and dismiss callbacks therefore reach the wrapper, not this
        // class.
        val impl = HyBidInterstitialImpl(ctx, reporter, hyBidAd, forwarder)
        val result = adLoader.createAd(
            creativeId = zoneId,
            data = null,
            price = priceFloor,
            ad = impl
        )

        // Clearing the shared flag before resuming marks the ad as owned by the wrapper, so the
        // cancellation handler no longer destroys it.
        pending.set(false)
        // The isActive check skips resuming a continuation that was already cancelled or
        // completed.
        if (continuation.isActive) {
            continuation.resume(result)
        }
    }

    override fun onInterstitialLoadFailed(error: Throwable?) {
        // While the flag is still set, the HyBid ad was never handed out, so it is detached and
        // destroyed here.
        if (pending.get()) {
            forwarder.listener = null
            hyBidAd.destroy()
        }

        // A null error or null message becomes an empty string in the failure result.
        val errMsg = error?.message ?: ""
        val result = adLoader.createFailure(zoneId, errMsg)
        if (continuation.isActive) {
            continuation.resume(result)
        }
    }
}
