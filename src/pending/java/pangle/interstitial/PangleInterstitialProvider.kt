/*
 * Loads a Pangle interstitial and suspends until Pangle's callback resumes the coroutine. The
 * floor and spot id come from the response pair. Each request creates a loading flag and an ad
 * holder, which AdLoadCallback fills and CancellationHandler reads.
 */
package pangle.interstitial

import ads.interstitial.InterstitialAd
import ads.provider.AdProvider
import ads.provider.AdUnit
import ads.provider.ProviderConfig
import app.floor.Floor
import app.dalvavel.AdLoadResult
import pangle.PangleLog

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest

import java.util.concurrent.atomic.AtomicBoolean
import java.util.logging.Level

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.suspendCancellableCoroutine

class PangleInterstitialProvider(
        config: ProviderConfig
) : AdProvider<String, PangleAdapter>(
        config.adapter,
        config.dependencies.adConfig.baseDependencies
) {

    /**
     * AdLoadCallback reads this value to configure each InterstitialEventReporter.
     */
    val adConfig = config.dependencies.adConfig

    override suspend fun loadAd(
            adResponse: Pair<Floor, String>?,
            adUnit: AdUnit,
            requestTime: Long
    ): AdLoadResult<InterstitialAd> {

        // A null response fails at once with an empty spot id, and Pangle is never called.
        if (adResponse == null) {
            return adLoadFailure(
                    "",
                    "Unable to serve ad due to missing adUnit."
            )
        }

        // For example, a response of (Floor with value 0.5, "spot") gives priceFloor 0.5 and
        // spotId "spot".
        val priceFloor = adResponse.first.value
        val spotId = adResponse.second
        PangleLog.logger.log(
                Level.CONFIG,
                "[PangleInterstitial] process request with priceFloor $priceFloor & spotId: $spotId"
        )
        return suspendCancellableCoroutine { continuation ->
            val loading = AtomicBoolean(true)
            val adRequest = PAGInterstitialRequest()
            // The holder starts empty and stays empty unless the success callback fills it.
            val adHolder = Ref.ObjectRef<PAGInterstitialAd>()

            PAGInterstitialAd
                    .loadAd(
                            spotId,
                            adRequest,
                            AdLoadCallback(
                                    this,
                                    spotId,
                                    continuation,
                                    adHolder,
                                    adUnit,
                                    priceFloor,
                                    requestTime,
                                    loading
                            )
                    )
            // The handler shares the same flag and holder as the callback, so a cancellation can
            // detach the listener from an ad that is still being set up.
            continuation.invokeOnCancellation(
                    CancellationHandler(this, loading, adHolder)
            )
        }
    }

}
