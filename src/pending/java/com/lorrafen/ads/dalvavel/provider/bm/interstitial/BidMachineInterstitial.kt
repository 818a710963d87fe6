/*
 * Wraps a loaded BidMachine interstitial so the shared interstitial controller can drive it. SDK
 * callbacks for shown, clicked and closed go to the base class as state transitions. show() asks
 * the base class first and displays the ad only on approval. destroy() releases the SDK ad before
 * the base class cleans up.
 */
package com.lorrafen.ads.dalvavel.provider.bm.interstitial

import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.controller.interstitial.InterstitialImpl
import com.lorrafen.ads.controller.interstitial.analytics.InterstitialLogger
import com.lorrafen.ads.safety.acceptor.InterstitialAcceptor

import io.bidmachine.interstitial.InterstitialAd
import io.bidmachine.interstitial.InterstitialListener
import io.bidmachine.interstitial.SimpleInterstitialListener

internal class BidMachineInterstitial(
    impressionData: ImpressionData,
    logger: InterstitialLogger,
    interstitial: InterstitialAd,
    acceptor: InterstitialAcceptor
) : InterstitialImpl(impressionData, logger, acceptor) {

    /**
     * Each callback passes a fixed state code to attemptStateTransition; the finished flag of
     * onAdClosed is not used.
     */
    private val listener: InterstitialListener = object : SimpleInterstitialListener() {
        override fun onAdShown(ad: InterstitialAd) {
            attemptStateTransition(3)
        }

        override fun onAdClicked(ad: InterstitialAd) {
            attemptStateTransition(5)
        }

        override fun onAdClosed(ad: InterstitialAd, finished: Boolean) {
            attemptStateTransition(6)
        }
    }

    /**
     * Set to null by destroy(), so a later show() still returns the base class result but displays
     * nothing.
     */
    private var instance: InterstitialAd? = interstitial.also {
        it.listener = listener
    }

    /**
     * The SDK ad is shown only when super.show returns true, and that same result is returned to
     * the caller.
     */
    override fun show(placement: String): Boolean {
        return super.show(placement).also {
            if (it) {
                instance?.show()
            }
        }
    }

    override fun destroy() {
        // The listener is detached first so the ad being released can no longer reach
        // attemptStateTransition through it.
        instance?.listener = null
        instance?.destroy()
        instance = null

        super.destroy()
    }
}
