/*
 * Wraps a loaded Miterix ad spot as an interstitial of the ads controller. show() first lets the
 * base class accept the show, then attaches an events listener to the spot's full-screen
 * controller and starts it. From then on, each SDK display event is mapped to an InterstitialState
 * transition. The spot is released together with this interstitial in destroy().
 */
package com.lorrafen.ads.networks.miterix.dalvavel.interstitial

import android.app.Activity
import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.controller.interstitial.InterstitialImpl
import com.lorrafen.ads.controller.interstitial.InterstitialState
import com.lorrafen.ads.controller.interstitial.analytics.InterstitialLogger
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.fyber.inneractive.sdk.external.InneractiveUnitController

/**
 * Miterix interstitial for the post-bid module: shows the spot's full-screen unit and moves the
 * state on its events.
 */
internal class MiterixInterstitial(
    private val adSpot: InneractiveAdSpot,
    impressionData: ImpressionData,
    logger: InterstitialLogger
) : InterstitialImpl(impressionData, logger) {

    /**
     * Only impression, click, dismissal and display error move the state. The browser and
     * external-app callbacks do nothing.
     */
    private val listener = object : InneractiveFullscreenAdEventsListener {
        override fun onAdImpression(adSpot: InneractiveAdSpot) {
            attemptStateTransition(InterstitialState.PLAYING)
        }

        override fun onAdClicked(adSpot: InneractiveAdSpot) {
            attemptStateTransition(InterstitialState.CLICKED)
        }

        override fun onAdDismissed(adSpot: InneractiveAdSpot) {
            attemptStateTransition(InterstitialState.CLOSED)
        }

        override fun onAdEnteredErrorState(
            adSpot: InneractiveAdSpot,
            error: InneractiveUnitController.AdDisplayError
        ) {
            attemptStateTransition(InterstitialState.PLAYBACK_ERROR)
        }

        override fun onAdWillCloseInternalBrowser(adSpot: InneractiveAdSpot) = Unit

        override fun onAdWillOpenExternalApp(adSpot: InneractiveAdSpot) = Unit
    }

    override fun show(placement: String, activity: Activity): Boolean {
        // The base class decides first. When it refuses, the SDK is not touched and false goes
        // back to the caller.
        if (super.show(placement, activity)) {
            // The cast relies on the adapter having added an InneractiveFullscreenUnitController
            // to this spot. A controller of another type would throw ClassCastException.
            val controller = adSpot.selectedUnitController as InneractiveFullscreenUnitController
            // Attached before show so that the impression and later events reach the state
            // machine.
            controller.eventsListener = listener
            controller.show(activity)
            return true
        }
        return false
    }

    override fun destroy() {
        // Releases the SDK spot before the base class does its own cleanup.
        adSpot.destroy()
        super.destroy()
    }
}
