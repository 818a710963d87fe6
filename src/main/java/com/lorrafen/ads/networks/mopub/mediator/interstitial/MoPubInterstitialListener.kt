/*
 * Implements every MoPub InterstitialAdListener callback as a no-op, so an open subclass overrides
 * only the callbacks it needs.
 */
package com.lorrafen.ads.networks.mopub.mediator.interstitial

import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubInterstitial

internal open class MoPubInterstitialListener : MoPubInterstitial.InterstitialAdListener {

    /**
     * MoPubInterstitial's listener does not override this callback, so load results are ignored
     * there.
     */
    override fun onInterstitialLoaded(interstitial: MoPubInterstitial) {
        // no-op
    }

    override fun onInterstitialFailed(interstitial: MoPubInterstitial, errorCode: MoPubErrorCode) {
        // no-op
    }

    override fun onInterstitialShown(interstitial: MoPubInterstitial) {
        // no-op
    }

    override fun onInterstitialClicked(interstitial: MoPubInterstitial) {
        // no-op
    }

    override fun onInterstitialDismissed(interstitial: MoPubInterstitial) {
        // no-op
    }
}
