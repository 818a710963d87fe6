/*
 * Receives Pangle's interstitial load result and resumes the suspended loadAd call. On success it
 * builds an AdContext, an InterstitialEventReporter and a PangleInterstitial, and attaches an
 * InteractionRelay to the ad. It then clears the shared loading flag and resumes with
 * provider.adLoadSuccess. On error it resumes with provider.adLoadFailure. The ad holder and the
 * loading flag are shared with CancellationHandler.
 */
package pangle.interstitial

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener
import com.lorrafen.ads.impression.AdContext
import ads.interstitial.InterstitialAd
import ads.provider.AdUnit
import app.dalvavel.AdLoadResult
import interstitial.InterstitialEventReporter

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CancellableContinuation

import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

internal class AdLoadCallback(
    private val provider: PangleInterstitialProvider,
    private val spotId: String?,
    private val continuation: CancellableContinuation<AdLoadResult<InterstitialAd>>,
    private val adHolder: Ref.ObjectRef<PAGInterstitialAd>,
    private val adUnit: AdUnit,
    private val priceFloor: Double,
    private val requestTime: Long,
    private val loading: AtomicBoolean
) : PAGInterstitialAdLoadListener {

    /**
     * Invoked when ad is loaded.
     */
    override fun onAdLoaded(ad: PAGInterstitialAd?) {
        // A null ad does nothing here, so the continuation stays suspended until it is cancelled.
        ad?.let {
            // The ad is stored before the listener is set, so a cancellation during this setup can
            // reach the ad through the holder.
            adHolder.element = ad
            val adType = provider.adType
            // The end time comes from provider.clock and is paired with requestTime, which was
            // captured when the request started.
            val adContext = AdContext(
                adType,
                adUnit.eventContext,
                priceFloor,
                requestTime,
                provider.clock.now(),
                provider.adapter.tiktokDalvaVel,
                spotId
            )
            val eventReporter =
                InterstitialEventReporter(
                    adContext,
                    true,
                    provider.adConfig
                )
            val pangleInterstitial =
                PangleInterstitial(adContext, eventReporter).apply {
                    pagAd = ad
                }

            val adInteractionListener = InteractionRelay(pangleInterstitial)
            adHolder.element?.setAdInteractionListener(adInteractionListener)

            val adLoadResult = provider.adLoadSuccess(spotId, null, priceFloor, pangleInterstitial)
            // From this point on, CancellationHandler no longer detaches the listener.
            loading.set(false)
            // The isActive check skips resuming a continuation that was already cancelled or
            // resumed, since a second resume throws IllegalStateException.
            if (continuation.isActive) {
                continuation.resume(adLoadResult)
            }
        }
    }

    /**
     * Invoked when ad failed to load.
     */
    override fun onError(code: Int, message: String?) {
        // Only the numeric code is passed on, as a string (for example, -1 becomes "-1"). The
        // message is not used, and loading is not cleared on this path.
        val adLoadResult = provider.adLoadFailure(spotId, code.toString())
        if (continuation.isActive) {
            continuation.resume(adLoadResult)
        }
    }
}
