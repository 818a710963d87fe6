/*
 * Loads a Pangle banner as a suspending call. It first checks the request and the banner
 * registration, then starts a load whose listener resumes the coroutine with success or failure. A
 * shared flag and ad holder link that listener to the cancellation handler, which destroys a
 * stored ad while the flag is still set. The loader base gets its config and calendar from the
 * args.
 */
package ads.pangle

import ads.banner.Banner
import ads.loader.AdLoaderBase
import ads.loader.AdUnit
import ads.logging.LogHolder
import ads.pangle.di.PangleBannerArgs
import ads.tracking.AdAnalytics
import app.dalvavel.AdLoadResult
import app.dalvavel.PriceParams
import auction.Floor
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.atomic.AtomicBoolean
import utils.DeviceUtils

internal class PangleBannerProvider(args: PangleBannerArgs) :
    AdLoaderBase<String, PangleBannerConfig>(args.config, args.services.analytics.calendar) {

    val tracker: AdAnalytics = args.services.analytics

    override suspend fun load(request: Triple<*, *, *>?, params: PriceParams, startTimeMillis: Long): AdLoadResult<Banner> {
        val unit = params as AdUnit
        // A null request fails at once with an empty placement id.
        request ?: return loadFailed("", "Unable to serve ad due to missing adUnit.")
        // If the container or its registration is null, the load fails below using the placement
        // id.
        val adRegistration = container
        val bannerPosition = adRegistration?.registration
        // The params must be an AdUnit, the request's second item a Floor and its third a String;
        // any other type throws ClassCastException.
        val priceFloor = (request.second as Floor).value
        val placementId = request.third as String
        LogHolder.d {
            "[PangleBanner] process request with priceFloor $priceFloor & placementId: $placementId"
        }
        if (bannerPosition == null) {
            return loadFailed(placementId, "Not registered.")
        }
        return suspendCancellableCoroutine { continuation ->

            val completed = AtomicBoolean(true)

            val size =
                if (DeviceUtils.isTablet(adRegistration!!.context)) {
                    PAGBannerSize.BANNER_W_728_H_90
                } else {
                    PAGBannerSize.BANNER_W_320_H_50
                }

            val request = PAGBannerRequest(size)

            val bannerHolder = Ref.ObjectRef<PAGBannerAd?>()
            PAGBannerAd.loadAd(
                placementId, request,
                PangleBannerLoadListener(
                    provider = this,
                    completed = completed,
                    continuation = continuation,
                    placementId = placementId,
                    bannerHolder = bannerHolder,
                    adUnit = unit,
                    priceFloor = priceFloor,
                    startTimeMillis = startTimeMillis,
                    registration = bannerPosition,
                    container = adRegistration
                )
            )

            // On cancellation, the handler receives the same flag and holder that the listener
            // uses.
            continuation.invokeOnCancellation(
                BannerLoadCancelHandler(
                    provider = this,
                    loaded = completed,
                    bannerHolder = bannerHolder
                )
            )
        }
    }
}
