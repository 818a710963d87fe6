/*
 * Loads one banner through the mediation SDK as a suspending call bridged from SDK callbacks. load
 * fails at once when there is no response or no registered container. Otherwise it creates a
 * MaxAdView for the response's placement with auto refresh, retries and precaching disabled,
 * applies the provider's extra parameters, attaches an ApplovinBannerLoadListener and starts
 * loading. The listener resumes the coroutine with the result. A shared AtomicBoolean lets the
 * cancellation handler destroy the view only while loading is still in progress.
 */
package ads.applovin.banner

import ad.LogHolder
import com.applovin.mediation.ads.MaxAdView
import ads.applovin.factory.BannerLoaderFactoryArgs
import ads.analytics.AnalyticsConfig
import kotlinx.coroutines.suspendCancellableCoroutine
import app.dalvavel.AdLoadResult
import bidding.floor.Floor
import ads.loader.AdLoaderBase
import ads.loader.AdUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.logging.Level

internal class ApplovinBannerLoader(
    args: BannerLoaderFactoryArgs
) : AdLoaderBase<String, ApplovinBannerDataProvider>(
    dataProvider = args.dataProvider,
    analyticsConfig = args.settings.analyticsConfig.analytics
) {

    /**
     * The full analytics config is handed to each load listener, while the base class receives
     * only its analytics part.
     */
    val analytics: AnalyticsConfig = args.settings.analyticsConfig

    override suspend fun load(
        response: Pair<Floor, String>?,
        bidRequest: AdUnit,
        timestamp: Long
    ): AdLoadResult {
        if (response == null) {
            // Without a floor and placement pair there is nothing to request.
            return failedResult(adUnitId = "", error = "Unable to serve ad due to missing adUnit.")
        }

        // Read once into a local so that the null check below smart-casts it for the coroutine
        // body.
        val container = container
        val registration = container?.bannerPosition
        val priceFloor = response.first.price
        val placementId = response.second

        val log = LogHolder.logger
        if (log.enabled) {
            log.logger.log(
                Level.CONFIG,
                "[ApplovinBanner] process request with priceFloor $priceFloor & placementId: $placementId"
            )
        }

        // Both a container and its banner position are required to build the listener.
        if (container == null || registration == null) {
            val error = "Not registered."
            return failedResult(placementId, error)
        }

        return suspendCancellableCoroutine { continuation ->
            val context = container.context
            val loading = AtomicBoolean(true)
            val bannerView = MaxAdView(placementId, context).apply {
                setExtraParameter("allow_pause_auto_refresh_immediately", "true")
                setExtraParameter("disable_auto_retries", "true")
                setExtraParameter("disable_auto_refresh", "true")
                setExtraParameter("disable_precache", "true")
                setExtraParameter("jC7Fp", priceFloor.toString())
                // Provider-specific parameters from the current banner config are added after the
                // fixed ones.
                dataProvider.config.extraParameters().forEach { (key, value) ->
                    setExtraParameter(key, value)
                }
                setListener(
                    ApplovinBannerLoadListener(
                        loader = this@ApplovinBannerLoader,
                        bidRequest = bidRequest,
                        bidTimestamp = timestamp,
                        adUnitId = placementId,
                        registration = registration,
                        container = container,
                        adView = this,
                        priceFloor = priceFloor,
                        loading = loading,
                        continuation = continuation
                    )
                )
                // Refresh is stopped before the single loadAd call.
                stopAutoRefresh()
                loadAd()
            }

            // Cancellation destroys the view only while the flag is still true; after a successful
            // load the listener owns the view.
            continuation.invokeOnCancellation {
                if (loading.get()) {
                    bannerView.destroy()
                }
            }
        }
    }

}
