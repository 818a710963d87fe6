/*
 * Builds an inline MRAID view and loads the markup into it, running on the main thread where
 * MraidBannerAdapter posts it.
 */
package ad.mraid2

import adcore.ErrorReporter
import aderrors.AdErrors
import android.content.Context
import app.ads.unified.AdLoadCallback
import mraid.MraidPlacementType
import mraid.MraidView

class MraidBannerLoader(
    val params: AdParams,
    val callback: AdLoadCallback,
    val adapter: MraidBannerAdapter,
    val context: Context,
    val creativeAdm: String
) : Runnable {

    override fun run() {
        try {
            val adParams = MraidView.Builder(MraidPlacementType.INLINE).apply {
                adSize = params.loadingMode
                publisherUrl = params.publisherUrl
                bannerListener = BannerListener(callback)
                // Null when loadAd did not start a measurement session.
                sessionPreload = adapter.bannerPreload
            }
            val banner = MraidView(context, adParams)
            // Stored before load, so onPause can destroy a banner that is still loading.
            adapter.banner = banner
            banner.load(creativeAdm)
        } catch (e: Throwable) {
            // Any failure is reported and is also sent to the callback as a load failure.
            ErrorReporter.report(e)
            callback.onAdFailed(AdErrors.fromThrowable("Exception loading MRAID banner object", e))
        }
    }
}
