/*
 * Wraps a loaded Smaato BannerView as a Banner: clicks become CLICKED state transitions, show
 * reveals the view, and destroy tears it down. The adapter hands the view over once it loads, and
 * from then on this class owns it and is the one that destroys it.
 */
package com.lorrafen.ads.networks.smaato.dalvavel.banner

import androidx.core.view.isVisible
import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.controller.banner.BannerImpl
import com.lorrafen.ads.controller.banner.BannerState
import com.lorrafen.ads.controller.banner.analytics.BannerLogger
import com.lorrafen.extensions.removeFromParent
import com.smaato.sdk.banner.widget.BannerError
import com.smaato.sdk.banner.widget.BannerView

/**
 * Presentation model for Smaato DalvaVel ad.
 */
internal class SmaatoBanner(
    smaatoBannerView: BannerView,
    impressionData: ImpressionData,
    logger: BannerLogger,
) : BannerImpl(
    impressionData = impressionData,
    logger = logger
) {

    override var view: BannerView? = smaatoBannerView

    init {
        // Replaces the adapter's load listener, since only clicks matter once the ad has loaded.
        smaatoBannerView.eventListener = object : BannerView.EventListener {
            override fun onAdLoaded(view: BannerView) {
                // ignore
            }

            override fun onAdFailedToLoad(view: BannerView, error: BannerError) {
                // ignore
            }

            override fun onAdTTLExpired(view: BannerView) {
                // ignore
            }

            override fun onAdImpression(view: BannerView) {
            }

            override fun onAdClicked(view: BannerView) {
                attemptStateTransition(BannerState.CLICKED)
            }
        }
    }

    override fun show(): Boolean {
        return view?.run {
            // The view becomes visible only if the state machine accepts SHOWING; a null view
            // makes show return false.
            if (attemptStateTransition(BannerState.SHOWING)) {
                isVisible = true
                true
            } else {
                false
            }
        } ?: false
    }

    override fun destroy() {
        view?.let { smaatoView ->
            smaatoView.eventListener = null
            smaatoView.isVisible = false
            smaatoView.removeFromParent()
            smaatoView.destroy()
        }
        view = null
        super.destroy()
    }
}
