/*
 * Gives every HyBid interstitial callback an empty body, so each listener overrides only the
 * events it handles and the forwarder can hold any of them.
 */
package app.ads.hybid

import net.pubnative.lite.sdk.interstitial.HyBidInterstitialAd

internal abstract class InterstitialEventListener : HyBidInterstitialAd.Listener {
    override fun onInterstitialLoaded() {}

    override fun onInterstitialLoadFailed(error: Throwable?) {}

    override fun onInterstitialImpression() {}

    override fun onInterstitialClick() {}

    override fun onInterstitialDismissed() {}
}
