/*
 * Wraps a loaded BidMachine banner view for display and auction reporting. It installs a click
 * listener that calls changeState(2), shows the view only when changeState(1) succeeds, and passes
 * mediation win and loss to the request. Destroy releases the view once, after which getView
 * returns null and show returns false.
 */
package bidmachine

import adcontext.AdContext
import ads.banner.BannerAdBase
import android.view.View
import io.bidmachine.AdRequest
import io.bidmachine.banner.BannerView
import tracking.AdEventTrackerInput
import ui.ViewUtils

class BidMachineBanner(
    adView: BannerView,
    adContext: AdContext,
    eventTrackerInput: AdEventTrackerInput,
    val request: AdRequest<*, *, *>,
) : BannerAdBase(adContext, eventTrackerInput) {

    var adView: BannerView? = adView

    init {
        adView.setListener(BannerClickListener(this))
    }

    override fun destroy() {
        adView?.let { view ->
            view.setListener(null)
            // 8 is View.GONE, so the view is hidden before it is detached and destroyed.
            view.setVisibility(8)
            ViewUtils.removeFromParent(view)
            view.destroy()
        }
        // Clearing the reference makes a second destroy skip the view teardown.
        adView = null
        super.destroy()
    }

    override fun notifyWin(): Boolean {
        request.notifyMediationWin()
        return true
    }

    override fun notifyLoss(): Boolean {
        request.notifyMediationLoss()
        return true
    }

    override fun getView(): View? {
        return adView
    }

    override fun show(): Boolean {
        val adView = adView ?: return false

        return if (!changeState(1)) {
            false
        } else {
            adView.setVisibility(0)
            true
        }
    }
}
