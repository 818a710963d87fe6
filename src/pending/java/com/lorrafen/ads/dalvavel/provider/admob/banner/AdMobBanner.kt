/*
 * Wraps a loaded AdMob AdView as a banner whose lifecycle state is driven by the base class.
 * Opening the ad requests the clicked transition. show makes the view visible only when the
 * impressed transition is accepted. destroy tears the view down and clears the reference.
 */
package com.lorrafen.ads.dalvavel.provider.admob.banner

import android.view.View
import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.controller.banner.BannerImpl
import com.lorrafen.ads.controller.banner.analytics.BannerLogger
import com.lorrafen.ads.safety.acceptor.BannerAcceptor
import com.lorrafen.extensions.removeFromParent
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView

/**
 * Implements [Banner] for AdMob.
 */
internal class AdMobBanner(adMobBannerView: AdView,
                           impressionData: ImpressionData,
                           logger: BannerLogger,
                           acceptor: BannerAcceptor
) : BannerImpl(impressionData, logger, acceptor) {

    private var view: AdView? = adMobBannerView

    init {
        adMobBannerView.adListener = object : AdListener() {
            override fun onAdOpened() {
                // clicked state
                attemptStateTransition(2)
            }
        }
    }

    override fun getView(): AdView? = view

    fun setView(view: AdView?) {
        this.view = view
    }

    override fun show(): Boolean {
        val view = getView()

        // impressed state
        return if (view != null && attemptStateTransition(1)) {
            view.visibility = View.VISIBLE
            true
        } else {
            false
        }
    }

    override fun destroy() {
        // The listener is cleared first so no late onAdOpened reaches this banner; the view is
        // then hidden, detached and destroyed, and nulling it makes later show calls return false.
        getView()?.apply {
            adListener = null
            visibility = View.GONE
            this.removeFromParent()
            destroy()
        }
        setView(null)
        super.destroy()
    }
}
