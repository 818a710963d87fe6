/*
 * Wraps a loaded MoPub banner view as a BannerImpl. A listener set at construction moves the state
 * to CLICKED. show makes the view visible only when the SHOWING transition succeeds. destroy
 * detaches the listener, hides and empties the view, and clears isInUse so the manager's pool can
 * claim the view again. It then drops its reference before the base cleanup runs.
 */
package com.lorrafen.ads.networks.mopub.mediator.banner

import android.view.View
import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.controller.banner.BannerImpl
import com.lorrafen.ads.controller.banner.BannerState
import com.lorrafen.ads.controller.banner.analytics.BannerLogger
import com.mopub.mobileads.MoPubView

internal class MoPubBanner(
    moPubBannerView: MoPubBannerView,
    impressionData: ImpressionData,
    logger: BannerLogger
) : BannerImpl(impressionData, logger) {

    override var view: MoPubBannerView? = moPubBannerView

    init {
        moPubBannerView.setBannerAdListener(object : MoPubBannerListener() {
            override fun onBannerClicked(banner: MoPubView) {
                attemptStateTransition(BannerState.CLICKED)
            }
        })
    }

    override fun show(): Boolean {
        val moPubBannerView = view
        val success =
            moPubBannerView != null && attemptStateTransition(BannerState.SHOWING)

        if (success) moPubBannerView?.visibility = View.VISIBLE
        return success
    }

    override fun destroy() {
        view?.apply {
            setBannerAdListener(null)
            visibility = View.GONE
            removeAllViews()
            isInUse.set(false)
        }.also {
            // With the reference gone, any later show call returns false.
            view = null
        }
        super.destroy()
    }
}
