/*
 * Resumes the loader's suspended coroutine with the outcome of one InMobi banner load: either a
 * loaded result wrapping an InMobiBannerAdapter, or a request error. It shares the pending flag
 * with BannerDestroyCallback, so success or cancellation, whichever comes first, decides whether
 * the banner is handed on or destroyed.
 */
package app.ads.banner

import ads.banner.AdRegistration
import ads.banner.Banner
import ads.banner.BannerContainerView
import app.dalvavel.AdLoadResult
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiBanner
import com.inmobi.ads.listeners.BannerAdEventListener
import impression.AdContext
import kotlinx.coroutines.CancellableContinuation
import loader.AdUnit
import tracking.AdEventTrackerInput
import java.util.concurrent.atomic.AtomicBoolean

internal class BannerLoadListener(
    private val loader: InMobiBannerLoader,
    private val adUnit: AdUnit,
    private val placementId: Long,
    private val priceFloor: Double,
    private val startTime: Long,
    private val registration: AdRegistration,
    private val pending: AtomicBoolean,
    private val banner: InMobiBanner,
    private val container: BannerContainerView,
    private val continuation: CancellableContinuation<AdLoadResult<Banner>>
) : BannerAdEventListener() {

    override fun onAdLoadSucceeded(inMobiBanner: InMobiBanner, adMetaInfo: AdMetaInfo) {
        val adContext = AdContext(
            loader.adType,
            adUnit.id,
            priceFloor,
            startTime,
            loader.calendar.now(),
            loader.provider.network,
            placementId.toString(),
            adMetaInfo.creativeID
        )
        val trackerInput = AdEventTrackerInput(adContext, registration, true, adUnit, loader.analyticsConfig)
        // Cleared before resuming so that a later cancellation no longer destroys a banner that
        // now belongs to the adapter.
        pending.set(false)

        val result = loader.createLoadedResult(
            placementId.toString(),
            null,
            priceFloor,
            InMobiBannerAdapter(banner, adContext, trackerInput, container)
        )

        // Skipped when the request was already cancelled or resumed, since a continuation may be
        // resumed only once.
        if (continuation.isActive) {
            continuation.resumeWith(Result.success(result))
        }
    }

    override fun onAdLoadFailed(
        inMobiBanner: InMobiBanner,
        inMobiAdRequestStatus: InMobiAdRequestStatus
    ) {
        if (pending.get()) {
            banner.destroy()
        }

        // A failure is still delivered as a successful Result carrying an error value, so the
        // caller gets no exception.
        val result = loader.createRequestError(placementId.toString(), inMobiAdRequestStatus.message)

        if (continuation.isActive) {
            continuation.resumeWith(Result.success(result))
        }
    }
}
