/*
 * Passes each BidMachine banner click to the wrapping banner as changeState(2).
 */
package bidmachine

import io.bidmachine.banner.BannerView
import io.bidmachine.banner.SimpleBannerListener

class BannerClickListener(
    val banner: BidMachineBanner,
) : SimpleBannerListener() {
    override fun onAdClicked(ad: BannerView) {
        banner.changeState(2)
    }
}
