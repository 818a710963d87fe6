/*
 * Receives the outcome of one banner load and turns it into an AdLoadResult that resumes the
 * loader's suspended coroutine. On failure it builds a failed result through the loader. On
 * success it derives the CPM, network and creative metadata, wraps the view in an ApplovinBannerAd
 * and resumes with a success result. The shared loading flag is set to false on success and tells
 * the loader's cancellation handler whether it still owns the view. Once the flag is cleared, this
 * listener destroys the view if the coroutine is no longer active or is cancelled while the result
 * is delivered.
 */
package ads.applovin.banner

import ad.LogHolder
import ads.banner.AdRegistration
import ads.banner.BannerContainer
import app.ads.listeners.MaxAdViewListenerAdapter
import app.dalvavel.AdLoadResult
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.lorrafen.ads.AdNetwork
import ads.impression.AdContext
import ads.impression.PostBidIntegration
import ads.tracking.AdEventTrackerInput
import java.util.concurrent.atomic.AtomicBoolean
import java.util.logging.Level
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import ads.loader.AdUnit
import ads.max.AdMetadataReader
import ads.max.NetworkResolver

internal class ApplovinBannerLoadListener(
    private val loader: ApplovinBannerLoader,
    private val bidRequest: AdUnit,
    private val bidTimestamp: Long,
    private val adUnitId: String,
    private val registration: AdRegistration,
    private val container: BannerContainer,
    private val adView: MaxAdView,
    private val priceFloor: Double,
    private val loading: AtomicBoolean,
    private val continuation: CancellableContinuation<AdLoadResult>
) : MaxAdViewListenerAdapter() {

    override fun onAdLoadFailed(
        adUnitId: String,
        error: MaxError
    ) {
        val log = LogHolder.logger
        if (log.enabled) {
            log.logger.log(Level.INFO, "[ApplovinBanner] Loading failed with error: ${error.code}")
        }
        // The view is destroyed only while the load is still counted as in progress.
        if (loading.get()) {
            adView.destroy()
        }

        val loadResult =
            loader.failedResult(
                adUnitId = this.adUnitId,
                error = error.code.toString()
            )

        // Skipped once the continuation is no longer active, for example after cancellation.
        if (continuation.isActive) {
            continuation.resume(loadResult)
        }
    }

    override fun onAdLoaded(ad: MaxAd) {
        // Revenue is scaled by 1000 to give a CPM; for example, revenue 0.002 gives a CPM of 2.0.
        val cpm = ad.revenue * 1000

        // Unrecognised network names keep the raw name instead of falling back to Unknown.
        val network = NetworkResolver.resolve(ad.networkName).takeUnless {
            it == AdNetwork.Unknown
        } ?: AdNetwork.AsIs(ad.networkName)
        val networkAdvertiserName = AdMetadataReader.readCreativeId(ad)
        val networkCampaignId = AdMetadataReader.readCampaignId(ad)

        val status = AdContext(
            interstitial = loader.adType,
            adEventContext = bidRequest.adEventContext,
            price = cpm,
            bidTimestamp = bidTimestamp,
            impressionTimestamp = loader.clock.now(),
            network = network,
            networkAdvertiserName = networkAdvertiserName,
            networkCampaignId = networkCampaignId,
            adUnitId = adUnitId,
            integration = PostBidIntegration.ApplovinIntegrationDalvaVel,
        )

        val trackerInput = AdEventTrackerInput(
            adContext = status,
            registration = registration,
            isBidImpression = true,
            adUnit = bidRequest,
            analyticsConfig = loader.analytics
        )

        // The loaded view is passed both as the displayed banner view and as the SDK view.
        val bannerAd = ApplovinBannerAd(container, adView, adView, status, trackerInput)
        // price carries the request's floor, while cpm carries the value reported by the loaded
        // ad.
        val loadResult = AdLoadResult.AdLoadSuccess(
            adNetwork = loader.adNetwork,
            networkPriority = loader.priority,
            adUnitId = adUnitId,
            price = priceFloor,
            cpm = cpm,
            ad = bannerAd
        )

        // Cleared before resuming so the loader's cancellation handler no longer destroys the
        // view; from this point the view belongs to the result.
        loading.set(false)

        if (continuation.isActive) {
            // If the caller is cancelled while the result is being delivered, the handler destroys
            // the view so it does not outlive the request.
            continuation.resume(loadResult) { adView.destroy() }
        } else {
            adView.destroy()
        }
    }
}
