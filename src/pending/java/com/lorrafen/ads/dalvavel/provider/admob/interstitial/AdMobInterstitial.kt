/*
 * Wraps a loaded AdMob InterstitialAd as an InterstitialImpl and turns the SDK's open, click and
 * close callbacks into the base class's state transitions. show calls the SDK only after the base
 * show accepts the placement. destroy detaches the listener and drops the ad reference before
 * handing off to the base.
 */
package com.lorrafen.ads.dalvavel.provider.admob.interstitial

import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.controller.interstitial.InterstitialImpl
import com.lorrafen.ads.controller.interstitial.analytics.InterstitialLogger
import com.lorrafen.ads.safety.acceptor.InterstitialAcceptor
import com.google.android.gms.ads.InterstitialAd

internal class AdMobInterstitial(
    impressionData: ImpressionData,
    logger: InterstitialLogger,
    interstitial: InterstitialAd,
    acceptor: InterstitialAcceptor
) : InterstitialImpl(
    impressionData,
    logger,
    acceptor
) {

    private val listener: AdMobInterstitialListener

    private var instance: InterstitialAd? = interstitial

    init {
        listener = object : AdMobInterstitialListener() {
            override fun onAdOpened() {
                // showing
                attemptStateTransition(3)
            }

            override fun onAdClicked() {
                // clicked
                attemptStateTransition(5)
            }

            override fun onAdClosed() {
                // closed
                attemptStateTransition(6)
            }
        }

        instance?.adListener = this.listener
    }

    override fun show(placement: String): Boolean {
        return if (super.show(placement)) {
            instance?.show()
            true
        } else {
            false
        }
    }

    override fun destroy() {
        // The listener is cleared before the reference is dropped, so later SDK callbacks cannot
        // drive state transitions on a destroyed object.
        instance?.adListener = null
        instance = null
        super.destroy()
    }
}
