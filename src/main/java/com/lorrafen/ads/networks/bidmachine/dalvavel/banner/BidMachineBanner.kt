/*
 * Wraps a loaded BidMachine banner view as a BannerImpl. Clicks from the view's listener and calls
 * to show drive state transitions in the base class. destroy tears the view down and drops the
 * reference, so any later show returns false.
 */
package com.lorrafen.ads.networks.bidmachine.dalvavel.banner

import android.view.View
import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.controller.banner.BannerImpl
import com.lorrafen.ads.controller.banner.BannerState
import com.lorrafen.ads.controller.banner.analytics.BannerLogger
import com.lorrafen.extensions.removeFromParent
import io.bidmachine.banner.BannerView
import io.bidmachine.banner.SimpleBannerListener

internal class BidMachineBanner(
    bmBannerView: BannerView,
    impressionData: ImpressionData,
    logger: BannerLogger
) : BannerImpl(
    impressionData = impressionData,
    logger = logger
) {
    override var view: BannerView? = bmBannerView
        private set

    override fun show(): Boolean {
        // Returns true only when a view is still held and the base class accepts the move to
        // SHOWING. The view becomes visible only after that transition succeeds.
        return view?.takeIf { attemptStateTransition(BannerState.SHOWING) }?.apply { visibility = View.VISIBLE } != null
    }

    init {
        bmBannerView.setListener(object : SimpleBannerListener() {
            override fun onAdClicked(ad: BannerView) {
                attemptStateTransition(BannerState.CLICKED)
            }
        })
    }

    override fun destroy() {
        // The listener is cleared first, so no click reaches this object while the view is removed
        // and destroyed.
        view?.apply {
            setListener(null)
            visibility = View.GONE
            removeFromParent()
            destroy()
        }
        view = null
        super.destroy()
    }
}
