/*
 * No-op base for banner ad callbacks. Impression, left-application and closed are final and stay
 * empty, so subclasses can react only to failed, opened, loaded and clicked.
 */
package ads.amazon.banner

import android.view.View
import com.amazon.device.ads.DTBAdBannerListener

abstract class BaseBannerListener : DTBAdBannerListener {
    override fun onAdFailed(view: View?) {
    }

    final override fun onImpressionFired(view: View?) {
    }

    final override fun onAdLeftApplication(view: View?) {
    }

    final override fun onAdClosed(view: View?) {
    }

    override fun onAdOpen(view: View?) {
    }

    override fun onAdLoaded(view: View?) {
    }

    override fun onAdClicked(view: View?) {
    }
}
