/*
 * Wraps a loaded AdMob AdView as a banner ad. show reports event 1 through notifyEvent and makes
 * the view visible only when that call returns true; with no view it returns false. destroy hides,
 * detaches and destroys the view before the base destroy runs.
 */
package ads.admob

import android.view.View
import ads.banner.BannerAdBase
import com.google.android.gms.ads.AdView
import impression.AdImpression
import tracking.AdEventTracker
import views.detach

class AdMobBannerAd(
    adInfo: AdImpression,
    eventTracker: AdEventTracker
) : BannerAdBase(adInfo, eventTracker) {

    var adView: AdView? = null

    override fun destroy() {
        adView?.apply {
            adView?.visibility = View.GONE
            adView?.detach()
            adView?.destroy()
        }
        // Cleared so that view() returns null and any later show returns false.
        adView = null
        super.destroy()
    }

    override fun view(): View? = adView

    override fun show(): Boolean =
        adView?.let {
            val isShown = notifyEvent(1)
            if (isShown) {
                adView?.visibility = View.VISIBLE
            }

            isShown
        } ?: false
}
