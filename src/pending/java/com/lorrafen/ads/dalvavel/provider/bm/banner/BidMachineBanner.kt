/*
 * Wraps a loaded BidMachine BannerView as a BannerImpl so the banner controller can show, track
 * and destroy it. A click on the view is forwarded as a state transition. show makes the view
 * visible only when its transition is accepted. destroy releases the view before the base teardown
 * runs.
 */
package com.lorrafen.ads.dalvavel.provider.bm.banner

import android.view.View
import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.controller.banner.BannerImpl
import com.lorrafen.ads.controller.banner.analytics.BannerLogger
import com.lorrafen.ads.safety.acceptor.BannerAcceptor
import com.lorrafen.extensions.removeFromParent
import io.bidmachine.banner.BannerView
import io.bidmachine.banner.SimpleBannerListener

internal class BidMachineBanner(
    bmBannerView: BannerView,
    impressionData: ImpressionData,
    logger: BannerLogger,
    acceptor: BannerAcceptor
) : BannerImpl(
    data = impressionData,
    logger = logger,
    acceptor = acceptor
) {

    private var view: BannerView? = bmBannerView

    init {
        bmBannerView.setListener(object : SimpleBannerListener() {
            override fun onAdClicked(bannerView: BannerView) {
                attemptStateTransition(2)
            }
        })
    }

    override fun getView(): BannerView? = view

    fun setView(view: BannerView?) {
        this.view = view
    }

    /**
     * The listener is unhooked and the view is removed from its parent before it is destroyed.
     * Clearing view afterwards makes any later show call return false.
     */
    override fun destroy() {
        view?.apply {
            setListener(null)
            visibility = View.GONE
            removeFromParent()
            destroy()
        }
        setView(null)
        super.destroy()
    }

    override fun show(): Boolean = view?.let {
        if (attemptStateTransition(1)) {
            it.visibility = View.VISIBLE
            true
        } else {
            false
        }
    } ?: false
}
