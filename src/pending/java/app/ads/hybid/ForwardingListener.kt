/*
 * Passes each HyBid interstitial callback to whichever listener is currently set. This lets the
 * loader and later the shown ad take turns handling events from the same HyBid ad; while no
 * listener is set, callbacks are dropped.
 */
package app.ads.hybid

import net.pubnative.lite.sdk.interstitial.HyBidInterstitialAd

internal class ForwardingListener : HyBidInterstitialAd.Listener {
    var listener: InterstitialEventListener? = null

    override fun onInterstitialLoaded() {
        listener?.onInterstitialLoaded()
    }

    override fun onInterstitialImpression() {
        listener?.onInterstitialImpression()
    }
    override fun onInterstitialLoadFailed(error: Throwable?) {
        listener?.onInterstitialLoadFailed(error)
    }

    override fun onInterstitialClick() {
        listener?.onInterstitialClick()
    }

    override fun onInterstitialDismissed() {
        listener?.onInterstitialDismissed()
    }
}
