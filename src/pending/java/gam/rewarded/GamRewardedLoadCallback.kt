/*
 * Bridges the SDK's callback-style rewarded load into the loader's suspended coroutine. On success
 * it builds an AdContext from the request, the loader's clock and the response id, wraps the ad in
 * GamRewarded, records the success through the loader and resumes with that result. On failure it
 * records the SDK error message instead. Each path resumes only while the continuation is still
 * active.
 */
package gam.rewarded

import analytics.RewardedLogger
import app.dalvavel.AdLoadResult
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import impression.AdContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import loader.LoadParams

internal class GamRewardedLoadCallback(
    private val continuation: CancellableContinuation<AdLoadResult>,
    private val loader: GamRewardedLoader,
    private val request: LoadParams,
    private val priceFloor: Double,
    private val requestTime: Long,
    private val adUnitId: String,
) : RewardedAdLoadCallback() {
    override fun onAdLoaded(ad: RewardedAd) {
        // If the coroutine was cancelled, the loaded ad is dropped without being wrapped or
        // recorded.
        if (continuation.isActive) {
            val adContext = AdContext(
                adType = loader.adType,
                adEventContext = request.eventContext,
                priceFloor = priceFloor,
                requestTimeMillis = requestTime,
                adSessionTime = loader.clock.now(),
                adNetwork = loader.adapter.adNetwork,
                adUnitId = adUnitId,
                responseId = ad.responseInfo.responseId
            )
            val result = loader.loadSucceeded(
                adUnitId,
                null,
                priceFloor,
                GamRewarded(
                    adContext,
                    RewardedLogger(adContext, true, loader.loggerDi),
                    ad,
                    loader.sessionTracker
                )
            )
            // Checked again so that a cancellation arriving while the result is built skips the
            // resume.
            if (continuation.isActive) {
                continuation.resume(result)
            }
        }
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        if (continuation.isActive) {
            val result = loader.loadFailed(adUnitId, loadAdError.message)
            if (continuation.isActive) {
                continuation.resume(result)
            }
        }
    }
}
