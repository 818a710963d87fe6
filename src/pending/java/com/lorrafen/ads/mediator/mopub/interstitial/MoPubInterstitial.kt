/*
 * Wraps a MoPub SDK interstitial in InterstitialImpl: the constructor registers a listener that
 * maps SDK callbacks to numeric state transitions, show asks the base class before showing the SDK
 * ad, and destroy detaches and releases the SDK object before base cleanup.
 */
package com.lorrafen.ads.mediator.mopub.interstitial

import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.controller.interstitial.InterstitialImpl
import com.lorrafen.ads.controller.interstitial.analytics.InterstitialLogger
import com.lorrafen.ads.safety.acceptor.InterstitialAcceptor
import com.mopub.mobileads.MoPubErrorCode

internal class MoPubInterstitial(
    impressionData: ImpressionData,
    logger: InterstitialLogger,
    interstitial: com.mopub.mobileads.MoPubInterstitial,
    acceptor: InterstitialAcceptor
) : InterstitialImpl(impressionData, logger, acceptor) {

    /**
     * Nullable so destroy can drop the SDK object; later calls through ?. then do nothing.
     */
    private var instance: com.mopub.mobileads.MoPubInterstitial? = interstitial

    // Raw values are the internal state codes expected by InterstitialImpl.attemptStateTransition
    private val listener = object : MoPubInterstitialListener() {

        override fun onInterstitialFailed(interstitial: com.mopub.mobileads.MoPubInterstitial, errorCode: MoPubErrorCode) {
            // A failure while showing maps to a different state code than a failure before
            // showing.
            if (isShowing()) {
                attemptStateTransition(4)
            } else {
                attemptStateTransition(1)
            }
        }

        override fun onInterstitialShown(interstitial: com.mopub.mobileads.MoPubInterstitial) {
            attemptStateTransition(3)
        }

        override fun onInterstitialClicked(interstitial: com.mopub.mobileads.MoPubInterstitial) {
            attemptStateTransition(5)
        }

        override fun onInterstitialDismissed(interstitial: com.mopub.mobileads.MoPubInterstitial) {
            attemptStateTransition(6)
        }

    }

    init {
        interstitial.setInterstitialAdListener(listener)
    }

    override fun show(placement: String): Boolean {
        return if (super.show(placement)) {
            // The SDK ad is shown only after the base class accepts the placement; true is
            // returned even when instance is already null.
            instance?.show()
            true
        } else {
            false
        }
    }

    override fun destroy() {
        instance?.apply {
            // The listener is cleared first, so no SDK callback reaches this wrapper once it is
            // destroyed.
            setInterstitialAdListener(null)
            destroy()
        }
        instance = null
        super.destroy()
    }

}
