/*
 * Relays banner events to a listener that can be swapped at any time, so an ad view can be built
 * before its real listener exists. Only loaded, failed, opened and clicked are passed on, and
 * setting the listener to null stops all relaying.
 */
package ads.amazon.banner

import android.view.View
import com.amazon.device.ads.DTBAdBannerListener

class ListenerProxy : DTBAdBannerListener {
    var listener: BaseBannerListener? = null

    override fun onAdLoaded(view: View?) {
        listener?.onAdLoaded(view)
    }

    override fun onAdFailed(view: View?) {
        listener?.onAdFailed(view)
    }

    override fun onImpressionFired(view: View?) {
    }

    override fun onAdLeftApplication(view: View?) {
    }

    override fun onAdOpen(view: View?) {
        listener?.onAdOpen(view)
    }

    override fun onAdClosed(view: View?) {
    }

    override fun onAdClicked(view: View?) {
        listener?.onAdClicked(view)
    }
}
