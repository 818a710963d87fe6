package ads.amazon.banner

import android.view.View

/**
 * Turns SDK click and open callbacks into state changes on the owning banner.
 */
class BannerEventForwarder(private val banner: AmazonBanner) : BaseBannerListener() {
    override fun onAdClicked(view: View?) {
        // state 2 marks a click
        banner.changeState(2)
    }

    override fun onAdOpen(view: View?) {
        // state 1 marks the banner as shown
        banner.changeState(1)
    }
}
