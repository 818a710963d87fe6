/*
 * Presents a loaded Pangle banner ad: show attaches its view to the container and makes it
 * visible, and destroy tears it down; clicks arrive through the listener set at construction.
 */
package ads.pangle

import android.view.View
import ads.banner.BannerAdBase
import ads.banner.BannerContainer
import ads.events.AdEventTrackerInput
import ads.info.AdContext
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import utils.ViewUtils

internal class PangleBanner(
    private val container: BannerContainer,
    private val bannerAd: PAGBannerAd,
    context: AdContext,
    input: AdEventTrackerInput
) : BannerAdBase(context, input) {
    private var bannerView: View? = bannerAd.bannerView

    init {
        bannerAd.adInteractionListener = BannerInteractionListener(this)
    }

    override fun destroy() {
        bannerAd.destroy()
        // Hides and detaches the view before dropping it, so later show calls return false.
        bannerView?.let {
            it.visibility = View.GONE
            ViewUtils.detach(it)
        }
        bannerView = null
        super.destroy()
    }

    override fun adView(): View? = bannerView

    override fun show(): Boolean {
        val localBannerView = bannerView ?: return false
        // Attaches only if the change to state 1 succeeds.
        return if (changeState(1)) {
            container.attach(localBannerView)
            localBannerView.visibility = View.VISIBLE
            true
        } else {
            false
        }
    }
}
