/*
 * Wraps a BidMachine interstitial that has already loaded and reports its shown, clicked and
 * closed callbacks to the controller as state transitions. The listener is attached at
 * construction. show reaches the SDK only after the base class accepts the call. destroy detaches
 * the listener and releases the SDK ad before the base cleanup runs.
 */
package com.lorrafen.ads.networks.bidmachine.dalvavel.interstitial

import android.app.Activity

import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.controller.interstitial.InterstitialImpl
import com.lorrafen.ads.controller.interstitial.InterstitialState
import com.lorrafen.ads.controller.interstitial.analytics.InterstitialLogger

import io.bidmachine.interstitial.InterstitialAd
import io.bidmachine.interstitial.SimpleInterstitialListener

internal class BidMachineInterstitial(
    impressionData: ImpressionData,
    logger: InterstitialLogger,
    interstitial: InterstitialAd
) : InterstitialImpl(
    impressionData = impressionData,
    logger = logger
) {
    /**
     * Set to null in destroy, so any later show or destroy call leaves the released SDK ad alone.
     */
    private var instance: InterstitialAd? = interstitial

    private val listener = object : SimpleInterstitialListener() {

        override fun onAdShown(ad: InterstitialAd) {
            attemptStateTransition(InterstitialState.PLAYING)
        }

        override fun onAdClicked(ad: InterstitialAd) {
            attemptStateTransition(InterstitialState.CLICKED)
        }

        // isFinished is ignored, so closing always reports CLOSED whether or not the ad finished.
        override fun onAdClosed(ad: InterstitialAd, isFinished: Boolean) {
            attemptStateTransition(InterstitialState.CLOSED)
        }
    }

    init {
        interstitial.setListener(listener)
    }

    override fun show(placement: String, activity: Activity): Boolean {
        // When the base class rejects the call, the SDK ad is not shown and false is returned.
        return if (super.show(placement, activity)) {
            instance?.show()
            true
        } else {
            false
        }
    }

    override fun destroy() {
        instance?.setListener(null)
        instance?.destroy()
        instance = null

        super.destroy()
    }
}
