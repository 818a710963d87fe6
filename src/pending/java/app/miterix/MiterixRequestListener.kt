/*
 * Resumes the loader's suspended banner load from the SDK's callbacks. On success it wraps the
 * spot in a MiterixBannerAd with a fresh frame and an ad context stamped with the current time; on
 * failure it builds a failure result. Both paths check that the continuation is still active
 * before resuming it, and the shared pending flag decides who destroys the spot.
 */
package app.miterix

import adcontext.AdContext
import adevents.AdEventTrackerInput
import app.dalvavel.AdLoadResult
import adloader.AdUnit
import ads.banner.AdRegistration
import ads.banner.Banner
import ads.banner.BannerContainer
import android.widget.FrameLayout
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import logging.LogHolder

internal class MiterixRequestListener(
    private val loader: MiterixBannerLoader,
    private val pending: AtomicBoolean,
    private val adSpot: InneractiveAdSpot,
    private val continuation: CancellableContinuation<AdLoadResult<Banner>>,
    private val placementId: String,
    private val adContainer: BannerContainer,
    private val request: AdUnit,
    private val priceFloor: Double,
    private val timeoutMillis: Long,
    private val adRegistration: AdRegistration
) : InneractiveAdSpot.RequestListener {

    override fun onMiterixSuccessfulAdRequest(adSpot: InneractiveAdSpot) {
        //Fed view to ad wrapper
        val view = FrameLayout(adContainer.context)
        // Records the floor, timeout and load time together with the network and placement, so the
        // banner's events carry them.
        val adContext = AdContext(
            loader.adType,
            request.eventContext,
            priceFloor,
            timeoutMillis,
            loader.timeSource.now(),
            loader.adapter.network,
            placementId
        )
        // Bound to the same context and registration, so events are attributed to this load.
        val eventTracker =
            AdEventTrackerInput(
                adContext,
                adRegistration,
                true,
                request,
                loader.analytics
            )

        // Cleared before resuming, so a later cancellation no longer destroys the spot, which
        // MiterixBannerAd now owns.
        pending.set(false)
        val loadResult = loader.createSuccess(
            placementId,
            null,
            priceFloor,
            MiterixBannerAd(
                adContainer, view,
                adSpot, adContext, eventTracker
            )
        )
        // Skipped if the coroutine was already cancelled or completed, since resuming twice would
        // throw. The spot nobody takes is destroyed then.
        if (continuation.isActive) {
            continuation.resume(loadResult)
        } else {
            this.adSpot.destroy()
        }

    }

    /**
     * Destroys the spot only if this load still owns it. The failure result is dropped when the
     * coroutine has already finished or been cancelled.
     */
    override fun onMiterixFailedAdRequest(
        adSpot: InneractiveAdSpot,
        errorCode: InneractiveErrorCode
    ) {
        LogHolder.info { "[MiterixBanner] Loading failed with error: $errorCode" }

        if (pending.get()) {
            this.adSpot.destroy()
        }

        // The SDK's error code text becomes the failure reason.
        val loadResult = loader.createFailure(placementId, errorCode.toString())
        if (continuation.isActive) {
            continuation.resume(loadResult)
        }
    }

}
