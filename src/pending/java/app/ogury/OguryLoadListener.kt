/*
 * Bridges Ogury load callbacks to the suspended loadBid call. A load builds the ad context, event
 * reporter and wrapped interstitial, swaps in the event listener and resumes with a success
 * result; an error resumes with a fail result carrying the SDK message.
 */
package app.ogury

import app.dalvavel.DalvaVelResult
import app.dalvavel.adapter.DalvaVelParams
import com.ogury.ad.OguryAdError
import com.ogury.ad.OguryInterstitialAd
import impression.AdContext
import interstitial.InterstitialEventReporter
import kotlinx.coroutines.CancellableContinuation

/** Created by [OguryInterstitialAdapter.loadBid]; resumes the load with its result. */
internal class OguryLoadListener(
    private val continuation: CancellableContinuation<DalvaVelResult>,
    private val adapter: OguryInterstitialAdapter,
    private val adUnit: DalvaVelParams,
    private val priceFloor: Double,
    private val requestTimeMillis: Long,
    private val adUnitId: String
) : BaseOguryInterstitialListener() {

    override fun onAdLoaded(interstitial: OguryInterstitialAd) {
        // Callbacks that arrive after the load was cancelled or already resumed are ignored by
        // this check.
        if (continuation.isActive) {
            // The price floor is recorded as the cost, and the load time is read from the
            // adapter's clock when this callback runs.
            val adContext = AdContext(
                type = adapter.adType,
                context = adUnit.eventContext,
                costUsd = priceFloor,
                requestTimeMillis = requestTimeMillis,
                loadTimeMillis = adapter.clock.now(),
                adNetwork = adapter.config.network,
                adUnitName = adUnitId
            )
            val reporter = InterstitialEventReporter(
                adContext = adContext,
                impressionTracking = true,
                useSdkDependencies = adapter.sdkDependencies
            )
            val ogInterstitial = OguryInterstitial(
                adImpression = adContext,
                events = reporter
            ).apply {
                ogAd = interstitial
            }

            // Replacing the listener sends later show events to the new wrapped ad instead of to
            // this load listener.
            interstitial.setListener(OguryInterstitialEventListener(ogInterstitial))

            val loadResult = adapter.createSuccessResult(
                adUnitId = adUnitId,
                error = null,
                priceFloor = priceFloor,
                result = ogInterstitial
            )
            // Checked again because the continuation can be cancelled while the objects above are
            // built; in that case resuming is skipped.
            if (continuation.isActive) {
                continuation.resume(loadResult)
            }
        }
    }

    override fun onAdError(interstitial: OguryInterstitialAd, error: OguryAdError) {
        if (continuation.isActive) {
            val loadResult = adapter.createFailResult(
                adUnitId = adUnitId,
                description = error.message
            )
            // Same second check as on success, so a cancellation during result creation is not
            // followed by a resume.
            if (continuation.isActive) {
                continuation.resume(loadResult)
            }
        }
    }
}
