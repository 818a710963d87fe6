/*
 * Wraps a loaded Amazon DTBAdView as a banner ad. Construction points the shared listener proxy at
 * this banner, and show adds the view to the container once the state change succeeds. Destroy
 * detaches the listener, destroys the SDK view and removes it from its parent. After that the view
 * is null, so show returns false.
 */
package ads.amazon.banner

import ads.banner.BannerAdBase
import ads.banner.BannerContainer
import ads.impression.AdContext
import ads.tracking.AdEventTrackerInput
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.utils.ViewUtils
import com.amazon.device.ads.DTBAdView

class AmazonBanner(
    adContext: AdContext,
    eventTracker: AdEventTrackerInput,
    private val adView: DTBAdView,
    private val listenerProxy: ListenerProxy,
    private val bannerContainer: BannerContainer,
) : BannerAdBase(adContext, eventTracker) {
    /**
     * Set to null by destroy, so show and currentView can tell a live banner from a destroyed one.
     */
    private var view: View? = adView

    /**
     * Replaces the loader's listener, so later SDK callbacks reach this banner instead.
     */
    init {
        listenerProxy.listener = BannerEventForwarder(this)
    }

    override fun currentView(): View? {
        return view
    }

    override fun show(): Boolean {
        val v = view
        // state 1 marks the banner as shown
        return if (v == null || !changeState(1)) {
            false
        } else {
            // Sized to its content, with gravity taken from the container's current presentation.
            bannerContainer.addChild(
                v,
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    bannerContainer.getPresentation().gravity
                )
            )
            v.visibility = View.VISIBLE

            true
        }
    }

    override fun destroy() {
        // Detached first so callbacks fired during teardown no longer reach this banner.
        listenerProxy.listener = null
        adView.destroy()

        view?.let {
            it.visibility = View.GONE

            ViewUtils.removeFromParent(it)
        }
        view = null
        super.destroy()
    }
}
