/*
 * No-op adapter for the MoPub interstitial listener: every callback returns Unit, so a subclass
 * overrides only the events it needs. It is open so that it can be subclassed, as the anonymous
 * listener in MoPubInterstitial does.
 */
package com.lorrafen.ads.mediator.mopub.interstitial

import com.mopub.mobileads.MoPubErrorCode

internal open class MoPubInterstitialListener : com.mopub.mobileads.MoPubInterstitial.InterstitialAdListener {

    override fun onInterstitialLoaded(interstitial: com.mopub.mobileads.MoPubInterstitial) = Unit

    override fun onInterstitialFailed(interstitial: com.mopub.mobileads.MoPubInterstitial, errorCode: MoPubErrorCode) = Unit

    override fun onInterstitialShown(interstitial: com.mopub.mobileads.MoPubInterstitial) = Unit

    override fun onInterstitialClicked(interstitial: com.mopub.mobileads.MoPubInterstitial) = Unit

    override fun onInterstitialDismissed(interstitial: com.mopub.mobileads.MoPubInterstitial) = Unit

}
