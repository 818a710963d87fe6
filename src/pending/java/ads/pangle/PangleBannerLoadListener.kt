/*
 * Receives Pangle banner load callbacks and resumes the suspended load with the outcome. On
 * success it stores the ad in the shared holder, wraps it in a PangleBanner with a fresh ad
 * context and tracker input, and reports success through the provider; on error it logs and
 * reports a failure. The flag and the holder are shared with the cancellation handler.
 */
package ads.pangle

import ads.banner.AdRegistration2
import ads.banner.Banner
import ads.banner.BannerContainer2
import ads.events.AdEventTrackerInput
import ads.info.AdContext
import ads.loader.AdUnit
import ads.logging.LogHolder
import app.dalvavel.AdLoadResult
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation

internal class PangleBannerLoadListener(
    private val provider: PangleBannerProvider,
    private val completed: AtomicBoolean,
    private val continuation: CancellableContinuation<AdLoadResult<Banner>>,
    private val placementId: String,
    private val bannerHolder: Ref.ObjectRef<PAGBannerAd?>,
    private val adUnit: AdUnit,
    private val priceFloor: Double,
    private val startTimeMillis: Long,
    private val registration: AdRegistration2,
    private val container: BannerContainer2
) : PAGBannerAdLoadListener {

    override fun onAdLoaded(ad: PAGBannerAd?) {
        // A null ad is ignored, and the continuation is not resumed here.
        ad?.let {
            // Stored first so that the cancellation handler can find and destroy it.
            bannerHolder.element = it
            // The load end time is read from the provider's calendar when this callback runs.
            val adContext =
                AdContext(
                    provider.adType,
                    adUnit.adInfo,
                    priceFloor,
                    startTimeMillis,
                    provider.calendar.now(),
                    provider.config.adNetwork,
                    placementId
                )
            val eventInput =
                AdEventTrackerInput(
                    adContext,
                    registration,
                    true,
                    adUnit,
                    provider.tracker
                )
            val loadResult =
                provider.loadSucceeded(
                    id = placementId,
                    adUnit = null,
                    priceFloor = priceFloor,
                    ad = PangleBanner(
                        container = container,
                        bannerAd = it,
                        context = adContext,
                        input = eventInput
                    )
                )
            // Clearing the flag stops the cancellation handler from destroying this ad; a late ad
            // is destroyed on the next line instead.
            completed.set(false)
            // Resumes only while the continuation is active. A cancelled load destroys the late ad.
            if (continuation.isActive) continuation.resume(loadResult) else it.destroy()
        }
    }

    override fun onError(code: Int, message: String?) {
        LogHolder.i {
            "[PangleBanner] Loading failed with error: $code $message"
        }
        completed.get()
        val adError =
            provider.loadFailed(placementId, code.toString())
        if (continuation.isActive) continuation.resume(adError)
    }
}
