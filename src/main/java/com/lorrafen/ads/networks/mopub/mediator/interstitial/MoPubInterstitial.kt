/*
 * Adapts a MoPub SDK interstitial to the InterstitialImpl state machine. The constructor registers
 * a listener that turns SDK callbacks into state transitions: shown, clicked and dismissed map
 * directly, and a failure becomes a playback error or expiry depending on whether the ad is
 * showing. show lets the base class decide first and only then asks the SDK ad to display. destroy
 * detaches the listener, destroys the SDK ad and drops the reference before base cleanup runs.
 */
package com.lorrafen.ads.networks.mopub.mediator.interstitial

import android.app.Activity

import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.controller.interstitial.InterstitialImpl
import com.lorrafen.ads.controller.interstitial.InterstitialState
import com.lorrafen.ads.controller.interstitial.analytics.InterstitialLogger
import com.mopub.mobileads.MoPubErrorCode

internal class MoPubInterstitial(
    impressionData: ImpressionData,
    logger: InterstitialLogger,
    interstitial: com.mopub.mobileads.MoPubInterstitial
) : InterstitialImpl(
    impressionData,
    logger
) {

    private val listener: MoPubInterstitialListener

    /**
     * Nullable so destroy can drop the SDK ad; after that, the safe calls in show and destroy skip
     * the SDK.
     */
    private var instance: com.mopub.mobileads.MoPubInterstitial? = interstitial

    init {
        listener = object : MoPubInterstitialListener() {

            override fun onInterstitialFailed(
                interstitial: com.mopub.mobileads.MoPubInterstitial,
                errorCode: MoPubErrorCode
            ) {
                // A failure during display counts as a playback error; a failure before display
                // marks the loaded ad as expired.
                if (isShowing) {
                    attemptStateTransition(InterstitialState.PLAYBACK_ERROR)
                } else {
                    attemptStateTransition(InterstitialState.EXPIRED)
                }
            }

            override fun onInterstitialShown(interstitial: com.mopub.mobileads.MoPubInterstitial) {
                attemptStateTransition(InterstitialState.PLAYING)
            }

            override fun onInterstitialClicked(interstitial: com.mopub.mobileads.MoPubInterstitial) {
                attemptStateTransition(InterstitialState.CLICKED)
            }

            override fun onInterstitialDismissed(interstitial: com.mopub.mobileads.MoPubInterstitial) {
                attemptStateTransition(InterstitialState.CLOSED)
            }
        }
        interstitial.setInterstitialAdListener(listener)
    }

    override fun show(placement: String, activity: Activity): Boolean {
        // The SDK show call happens only when the base class accepts the request; a rejection
        // returns false without touching the SDK ad.
        return if (super.show(placement, activity)) {
            instance?.show()
            true
        } else false
    }

    override fun destroy() {
        instance?.apply {
            setInterstitialAdListener(null)
            destroy()
        }
        instance = null
        super.destroy()
    }
}
