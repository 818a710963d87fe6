/*
 * Wraps a loaded ad spot as a banner: show moves the state to SHOWING, listens for impressions and
 * clicks, and binds the ad into its frame; destroy releases the spot and detaches the frame.
 */
package com.lorrafen.ads.networks.miterix.dalvavel.banner

import android.view.View
import android.widget.FrameLayout

import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.controller.banner.BannerImpl
import com.lorrafen.ads.controller.banner.BannerState
import com.lorrafen.ads.controller.banner.analytics.BannerLogger
import com.lorrafen.ads.dalvavel.log.DalvaVelLog
import com.lorrafen.extensions.removeFromParent
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListenerAdapter
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController

internal class MiterixBanner(
    override val view: FrameLayout,
    private val adSpot: InneractiveAdSpot,
    impressionData: ImpressionData,
    logger: BannerLogger
) : BannerImpl(impressionData, logger) {

    /**
     * Returns false and leaves the view untouched when the SHOWING transition is refused.
     */
    override fun show(): Boolean =
        if (attemptStateTransition(BannerState.SHOWING)) {
            view.visibility = View.VISIBLE

            // The adapter adds an ad-view unit controller to the spot before requesting, which is
            // what this cast expects to find selected.
            val adViewController: InneractiveAdViewUnitController =
                adSpot.selectedUnitController as InneractiveAdViewUnitController

            adViewController.eventsListener = object : InneractiveAdViewEventsListenerAdapter() {

                override fun onAdImpression(adSpot: InneractiveAdSpot) {
                    DalvaVelLog.i("$TAG onAdImpression")
                }

                override fun onAdClicked(adSpot: InneractiveAdSpot) {
                    DalvaVelLog.i("$TAG onAdClicked")
                    attemptStateTransition(BannerState.CLICKED)
                }
            }

            adViewController.bindView(view)
            true

        } else false

    /**
     * Base cleanup runs first, then the spot is released and the frame is removed from the
     * container the adapter added it to.
     */
    override fun destroy() {
        super.destroy()

        adSpot.destroy()

        view.removeFromParent()
    }
}
