/*
 * Completes one suspended AdMob banner load. On success it builds the ad's context, either from
 * the mediation adapter that served the ad or from the loader's own network. It then clears the
 * pending flag, wraps the view in an AdMobBannerAd, attaches the paid and opened listeners and
 * resumes the waiting coroutine with the loader's load result. On failure it tears the view down
 * while still pending and resumes with the loader's failure result. The pending flag is shared
 * with the AdMobCancelHandler that RalneLiaLoader registers, so once success clears it, a later
 * cancellation leaves the view alone.
 */
package ads.admob

import adapterinfo.mediatedAdUnitId
import app.dalvavel.AdLoadResult
import ads.banner.AdRegistration2
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import impression.AdContext
import impression.MediationAdapter
import impression.MediatorType
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import dalvavel.AdUnit
import tracking.AdEventTrackerInput
import views.detach

/**
 * One instance per AdView load. bidPrice is the auction price floor and requestTime the request
 * timestamp; both go into the AdContext unchanged, next to clock.now() as the load time.
 */
class RalneLiaListener(
    val adView: AdView,
    val loader: RalneLiaLoader,
    val request: AdUnit,
    val adUnitId: String,
    val bidPrice: Double,
    val requestTime: Long,
    val callback: AdRegistration2,
    val pending: AtomicBoolean,
    val continuation: CancellableContinuation<AdLoadResult>,
) : AdListener() {

    override fun onAdLoaded() {
        val clock = loader.clock
        val adType = loader.adType
        val initialResponseInfo = adView.responseInfo
        val initialAdapterResponses = initialResponseInfo?.adapterResponses
        // Mediation details are used only when at least one adapter response exists; otherwise the
        // result is recorded as the loader's dalvaVelNetwork with the requested adUnitId and no
        // mediator.
        val adInfo = if (initialResponseInfo != null && initialAdapterResponses != null && !initialAdapterResponses.isEmpty()) {
            val loadedAdapterResponseInfo = adView.responseInfo?.loadedAdapterResponseInfo
            // the adapter class name from the credentials wins over the reported one
            val adapterClassName = loadedAdapterResponseInfo?.credentials?.getString("class_name")
                ?: loadedAdapterResponseInfo?.adapterClassName
            // The adapter is resolved from the ad source name and class name, and toAdNetwork
            // gives the network that is recorded. The mediated ad unit id is null when there is no
            // loaded-adapter info.
            val mediationAdapter = MediationAdapter.resolve(loadedAdapterResponseInfo?.adSourceName, adapterClassName)
            AdContext(
                adType,
                request.impressionData,
                bidPrice,
                requestTime,
                clock.now(),
                MediationAdapter.toAdNetwork(mediationAdapter),
                loadedAdapterResponseInfo?.let { mediatedAdUnitId(it, mediationAdapter, adUnitId) },
                adView.responseInfo?.responseId,
                mediatorAdUnitId = adUnitId,
                mediator = MediatorType.AdmobMediationDalvaVel,
            )
        } else {
            AdContext(
                adType,
                request.impressionData,
                bidPrice,
                requestTime,
                clock.now(),
                loader.network.dalvaVelNetwork,
                adUnitId,
                adView.responseInfo?.responseId,
                mediatorAdUnitId = null,
                mediator = null,
            )
        }
        val eventTrackerInput = AdEventTrackerInput(
            adInfo,
            callback,
            true,
            request,
            loader.settings
        )
        // Cleared before the ad takes the view, so a cancellation arriving from now on no longer
        // destroys a view that the ad owns.
        pending.set(false)
        val logger = loader.network.wrapper.logger()
        val ad = AdMobBannerAd(adInfo, eventTrackerInput).apply {
            adView = this@RalneLiaListener.adView
        }

        // The paid listener is installed only when at least one adapter response exists, the same
        // test that chose the mediation branch above.
        adView.responseInfo?.let { responseInfo ->
            val adapterResponses = responseInfo.adapterResponses
            if (adapterResponses.isNullOrEmpty().not()) {
                adView.setOnPaidEventListener(
                    AdMobPaidListener(
                        this@RalneLiaListener.adView,
                        logger,
                        adInfo
                    )
                )
            }
        }

        // Replaces this listener on the view, so later callbacks such as onAdOpened reach
        // AdOpenedListener instead of this object.
        adView.adListener = AdOpenedListener(ad)

        // The result comes from the loader's load for this ad unit, price and ad. It is computed
        // even when the continuation is no longer active.
        val result = loader.load(adUnitId, null, bidPrice, ad)
        // Skips the resume when the continuation was already cancelled or resumed; a second resume
        // would throw. The view nobody takes is destroyed then.
        if (continuation.isActive) {
            continuation.resume(result)
        } else {
            adView.run {
                destroy()
                detach()
            }
        }
    }

    /**
     * Destroys the view only while pending is still set; pending is not reset here. As on success,
     * the resume is skipped when the continuation is no longer active.
     */
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        if (pending.get()) {
            adView.run {
                destroy()
                detach()
            }
        }
        val result = loader.failure(adUnitId, loadAdError.message)
        if (continuation.isActive) {
            continuation.resume(result)
        }
    }
}
