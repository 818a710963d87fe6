/*
 * Wraps a MoPubBannerView as a BannerImpl and ties its clicks and visibility to the base class's
 * state transitions. The view reference is kept until destroy, which detaches the listener, hides
 * the view, clears its in-use flag and drops the reference. After that, show returns false.
 */
package com.lorrafen.ads.mediator.mopub.banner

import android.view.View
import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.controller.banner.BannerImpl
import com.lorrafen.ads.controller.banner.analytics.BannerLogger
import com.lorrafen.ads.safety.acceptor.BannerAcceptor
import com.mopub.mobileads.MoPubView

internal class MoPubBanner(
    moPubBannerView: MoPubBannerView,
    impressionData: ImpressionData,
    logger: BannerLogger,
    acceptor: BannerAcceptor
) : BannerImpl(
    impressionData,
    logger,
    acceptor
) {

    private var view: MoPubBannerView? = moPubBannerView

    init {
        moPubBannerView.setBannerAdListener(object : MoPubBannerListener() {
            override fun onBannerClicked(banner: MoPubView) {
                attemptStateTransition(2)
            }
        })
    }

    override fun getView(): MoPubBannerView? = view

    fun setView(view: MoPubBannerView?) {
        this.view = view
    }

    override fun show(): Boolean {
        var result = false
        val view = getView()
        // The view is made visible only when it still exists and the state transition is accepted;
        // otherwise show returns false and the view stays as it is.
        if (view != null && attemptStateTransition(1)) {
            view.visibility = View.VISIBLE
            result = true
        }
        return result
    }

    override fun destroy() {
        getView()?.apply {
            setBannerAdListener(null)
            visibility = View.GONE
            isInUse.set(false)
        }
        setView(null)
        super.destroy()
    }
}
