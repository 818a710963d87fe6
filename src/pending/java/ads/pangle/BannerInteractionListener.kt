/*
 * Forwards Pangle banner clicks to the owning banner as state 2; the dismiss and show callbacks do
 * nothing.
 */
package ads.pangle

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener

internal class BannerInteractionListener(private val owner: PangleBanner) :
    PAGBannerAdInteractionListener {

    override fun onAdClicked() {
        owner.changeState(2)
    }

    override fun onAdDismissed() {}

    override fun onAdShowed() {}
}
