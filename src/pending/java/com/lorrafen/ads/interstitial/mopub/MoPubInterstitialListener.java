package com.lorrafen.ads.interstitial.mopub;

import com.mopub.mobileads.MoPubErrorCode;

/**
 * Every callback is a no-op here, so subclasses override only the events they handle.
 */
class MoPubInterstitialListener {
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        // Please override this method to receive interstitial callbacks for this AdUnit
    }

    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        // Please override this method to receive interstitial callbacks for this AdUnit
    }

    public void onInterstitialShown(MoPubInterstitial interstitial) {
        // Please override this method to receive interstitial callbacks for this AdUnit
    }

    public void onInterstitialPlaybackError(MoPubInterstitial interstitial) {
        // Please override this method to receive interstitial callbacks for this AdUnit
    }

    public void onInterstitialClicked(MoPubInterstitial interstitial) {
        // Please override this method to receive interstitial callbacks for this AdUnit
    }

    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        // Please override this method to receive interstitial callbacks for this AdUnit
    }
}
